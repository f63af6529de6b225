/*
 * Plain holder for a signup template's name, its editable and team flags, and its list of custom
 * fields.
 */
package com.obvalin.model;

import java.util.ArrayList;

public class SignupTemplateData {
    private String signup_template_name;
    private int is_editable;
    private int is_team_enabled;
    private ArrayList<CustomField> signup_template_items;

    public ArrayList<CustomField> getSignup_template_items() {
        return signup_template_items;
    }

    public void setSignup_template_items(ArrayList<CustomField> signup_template_items) {
        this.signup_template_items = signup_template_items;
    }

    public boolean isEditable() {
        return is_editable == 1;
    }

    /**
     * Returns the raw int despite the is prefix, unlike isEditable, which compares with 1.
     */
    public int isTeamEnabled() {
        return is_team_enabled;
    }

    public String getSignup_template_name() {
        return signup_template_name;
    }
}
