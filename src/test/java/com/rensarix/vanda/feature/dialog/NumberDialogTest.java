package com.rensarix.vanda.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rensarix.vanda.R;
import com.rensarix.vanda.event.TaskSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class NumberDialogTest {

    private final List<Object> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppCompatActivity> controller;

    @Subscribe
    public void onSelected(TaskSelectedEvent event) {
        events.add(event.label + "=" + event.value);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /** Opens the chunk-size dialog as the drawer does, types text and presses OK. */
    private AlertDialog enter(String text) {
        TaskDialogHelper.showNewTaskDialog(controller.get(), "Chunk size", "Chunk size", 512, "kb", "Too big", 1024L, answers::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.task_download_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void numberIsAnnouncedAndHandedOver() {
        AlertDialog dialog = enter("256");
        assertEquals("Chunk size", ((TextView) dialog.findViewById(R.id.new_task_error)).getText().toString());
        assertEquals("Default: 512", ((TextView) dialog.findViewById(R.id.task_download_input)).getHint().toString());
        assertEquals("[Chunk size=256kb]", events.toString());
        assertEquals("[256]", answers.toString());
    }

    @Test
    public void limitCheck() {
        enter("");
        assertNull(ShadowToast.getLatestToast());
        enter("1025");
        assertEquals("Too big", ShadowToast.getTextOfLatestToast());
        enter("1024");
        assertEquals("[Chunk size=1024kb]", events.toString());
        assertEquals("[1024]", answers.toString());
    }
}
