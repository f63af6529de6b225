/*
 * Maps the server's integer codes for task status, task type and related-task type to enum
 * constants that carry Android resource ids for labels, colours and map markers. Each lookup scans
 * the constants in declaration order and returns the first whose value matches, falling back to
 * NONE, so callers always get a constant and never null.
 */
package com.obvalin.appdata;

import com.obvalin.R;

public class Constants {

    /**
     * Task statuses as the server numbers them, each with its button (active), status (passive)
     * and taxi labels, its colour and its two map markers.
     */
    public enum TaskStatus {
        /**
         * NONE is both a listed status with code -1 and the fallback for any unknown code; all
         * three of its labels are the blank string.
         */
        NONE(-1, R.string.blank, R.string.blank, R.string.blank, R.color.status_none, R.drawable.marker_none, R.drawable.marker_none_selected),
        ASSIGNED(0, R.string.assign, R.string.assigned, R.string.new_ride, R.color.status_assigned, R.drawable.marker_assigned, R.drawable.marker_assigned_selected),
        ACCEPTED(1, R.string.accept, R.string.accepted, R.string.accept_ride, R.color.status_accepted, R.drawable.marker_accepted, R.drawable.marker_accepted_selected),
        STARTED(2, R.string.start, R.string.started, R.string.start_ride, R.color.status_started, R.drawable.marker_started, R.drawable.marker_started_selected),
        ARRIVED(3, R.string.arrive, R.string.arrived, R.string.arrived_ride, R.color.status_arrived, R.drawable.marker_arrived, R.drawable.marker_arrived_selected),
        SUCCESSFUL(4, R.string.complete, R.string.successful, R.string.end_ride, R.color.status_successful, R.drawable.marker_successful, R.drawable.marker_successful_selected),
        FAILED(5, R.string.fail, R.string.failed, R.string.fail_ride, R.color.status_failed, R.drawable.marker_failed, R.drawable.marker_failed_selected),
        /**
         * PARTIAL, like OK below, uses one string for its active, passive and taxi labels.
         */
        PARTIAL(6, R.string.partial, R.string.partial, R.string.partial, R.color.status_partial, R.drawable.marker_partial, R.drawable.marker_partial_selected),
        DECLINED(7, R.string.decline, R.string.declined, R.string.decline_ride, R.color.status_declined, R.drawable.marker_declined, R.drawable.marker_declined_selected),
        CANCELED(8, R.string.cancel, R.string.canceled, R.string.cancel_ride, R.color.status_canceled, R.drawable.marker_canceled, R.drawable.marker_canceled_selected),
        ACKNOWLEDGED(9, R.string.acknowledge, R.string.acknowledged, R.string.acknowledge_ride, R.color.status_acknowledged, R.drawable.marker_acknowledged, R.drawable.marker_acknowledged_selected),
        OK(10, R.string.ok, R.string.ok, R.string.ok, R.color.status_ok, R.drawable.marker_ok, R.drawable.marker_ok_selected);

        /**
         * The server's code, which the lookup matches on; the codes must stay unique, or the
         * constant declared first shadows the later one.
         */
        public final int value;
        public final int activeResourceId;
        public final int passiveResourceId;
        public final int taxiResourceId;
        public final int colorResourceId;
        public final int markerResourceId;
        public final int selectedMarkerResourceId;

        TaskStatus(int value, int activeResourceId, int passiveResourceId, int taxiResourceId, int colorResourceId, int markerResourceId, int selectedMarkerResourceId) {
            this.value = value;
            this.activeResourceId = activeResourceId;
            this.passiveResourceId = passiveResourceId;
            this.taxiResourceId = taxiResourceId;
            this.colorResourceId = colorResourceId;
            this.markerResourceId = markerResourceId;
            this.selectedMarkerResourceId = selectedMarkerResourceId;
        }

        /**
         * Linear scan over values(); an unknown code such as 42 falls through to NONE, and -1
         * reaches NONE by a direct match.
         */
        public static TaskStatus getTaskStatusByValue(int value) {
            for (TaskStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NONE;
        }
    }

    public enum TaskType {
        PICK_UP(0, R.string.pick_up, R.color.type_pick_up),
        DELIVERY(1, R.string.delivery, R.color.type_delivery),
        MOBILE_WORKFORCE(2, R.string.mobile_workforce, R.color.type_mobile_workforce),
        APPOINTMENT(3, R.string.appointment, R.color.type_appointment),
        /**
         * NONE is declared last here, with code -1, and borrows the status_none colour.
         */
        NONE(-1, R.string.blank, R.color.status_none);

        public final int value;
        public final int resourceId;
        public final int colorResourceId;

        TaskType(int value, int resourceId, int colorResourceId) {
            this.value = value;
            this.resourceId = resourceId;
            this.colorResourceId = colorResourceId;
        }

        /**
         * For example, 3 gives APPOINTMENT, while 4 matches nothing and gives NONE.
         */
        public static TaskType getTaskByValue(int value) {
            for (TaskType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum RelatedTaskType {
        /**
         * Unlike the other enums, NONE has code 0 here, so a server 0 and an unknown code both end
         * up as NONE.
         */
        NONE(0, R.string.blank),
        PICKUP_AND_DELIVERY(1, R.string.pickup_and_delivery),
        MULTIPLE_PICKUPS(2, R.string.multiple_pickups),
        MULTIPLE_DELIVERIES(3, R.string.multiple_deliveries);

        public final int value;
        public final int resourceId;

        RelatedTaskType(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        /**
         * Maps the server's related_job_type to its constant, NONE for an unknown value.
         */
        public static RelatedTaskType getRelatedTaskTypeByValue(int value) {
            for (RelatedTaskType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
