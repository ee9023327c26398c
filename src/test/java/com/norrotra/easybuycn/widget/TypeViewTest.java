/*
 * Parses a size type with nine values through Gson, builds a TypeView from it and checks how the
 * value chips are split into rows. The values are sorted by length inside the model itself, so the
 * model's list changes order as well.
 */
package com.norrotra.easybuycn.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norrotra.easybuycn.model.TypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypeViewTest {

    @Test
    public void chipsAreSortedByLengthAndRowsHoldFiveThreeTwoOrOne() {
        StringBuilder json = new StringBuilder("{\"key\":\"尺码\",\"typeList\":[");
        // Sorted by length these become A, B, C, D, E, F, XXL, XXXL and then 1234567890.
        String[] values = {"1234567890", "XXXL", "A", "B", "XXL", "C", "D", "E", "F"};
        for (int i = 0; i < values.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"val\":\"").append(values[i]).append("\",\"sku_id\":\"s").append(i).append("\"}");
        }
        TypeModel model = new Gson().fromJson(json.append("]}").toString(), TypeModel.class);
        TypeView view = new TypeView(model, null, RuntimeEnvironment.getApplication());
        int[] rows = {5, 1, 2, 1};
        // The first child comes before the rows, so four rows of 5, 1, 2 and 1 chips make five
        // children in all, holding all nine values.
        assertEquals(1 + rows.length, view.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((LinearLayout) view.getChildAt(i + 1)).getChildCount());
        }
        // The model's own list is reordered: the shortest value is first and the ten-character one
        // is last, at index 8.
        assertEquals("A", model.getTypeList().get(0).getVal());
        assertEquals("1234567890", model.getTypeList().get(8).getVal());
    }
}
