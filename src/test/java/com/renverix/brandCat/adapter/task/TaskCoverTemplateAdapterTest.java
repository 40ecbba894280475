/*
 * Checks TaskCoverTemplateAdapter inside a real horizontal RecyclerView: tapping the second
 * template's image reports position 1 to the click listener, and once that position is passed back
 * through setSelect, only the second row shows its checked mark.
 */
package com.renverix.brandCat.adapter.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskCoverTemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskCoverTemplateAdapterTest {

    @Test
    public void tappingATemplateReportsItAndTheChosenOneIsMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson builds the beans from JSON that sets only coverTemplateId, so no other fields need
        // filling.
        List<TaskCoverTemplateBean.PreViewCoverBean> templates = new Gson().fromJson(
                "[{\"coverTemplateId\":\"c1\"},{\"coverTemplateId\":\"c2\"}]",
                new TypeToken<List<TaskCoverTemplateBean.PreViewCoverBean>>() { }.getType());
        TaskCoverTemplateAdapter adapter = new TaskCoverTemplateAdapter(activity, templates, 0);
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener(tapped::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        // Attaching the list and idling the main looper lets layout run, so getChildAt returns
        // rows that are already bound.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(1).findViewById(R.id.cover_recycler_img).performClick();
        // The test passes the reported position to setSelect, as a caller would after a tap.
        adapter.setSelect(tapped.get(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, (int) tapped.get(0));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cover_recycler_checked).getVisibility());
        // The unselected row's mark is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.cover_recycler_checked).getVisibility());
    }
}
