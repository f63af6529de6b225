/*
 * Parses signup template JSON and checks the name and the item count. is_editable 1 reads as true
 * and 2 as false, while is_team_enabled is returned as the raw number.
 */
package com.obvalin.model;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignupTemplateDataTest {

    @Test
    public void serverJsonGivesItemsAndFlags() {
        SignupTemplateData data = new Gson().fromJson("{\"signup_template_name\":\"Drivers\",\"is_editable\":1,\"is_team_enabled\":2,"
                + "\"signup_template_items\":[{\"label\":\"Licence\",\"data_type\":\"Text\"},{\"label\":\"Age\"}]}", SignupTemplateData.class);
        assertEquals("Drivers", data.getSignup_template_name());
        assertEquals(2, data.getSignup_template_items().size());
        assertTrue(data.isEditable());
        assertEquals(2, data.isTeamEnabled());
        // Only is_editable 1 counts as editable: a value of 2 gives false.
        assertFalse(new Gson().fromJson("{\"is_editable\":2}", SignupTemplateData.class).isEditable());
    }
}
