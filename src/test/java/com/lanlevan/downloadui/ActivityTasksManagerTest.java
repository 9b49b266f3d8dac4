/*
 * Robolectric tests that drive the download task screen against a HalfwayServer holding 1024 *
 * 1024 = 1,048,576 zero bytes, on which the tests call release() and, once done, stop(). Each test
 * starts a download through DownloadEvents and blocks on its event strings such as "progress" or
 * "state -2". It then builds ActivityTasksManager and reads or clicks the first RecyclerView row.
 * The main looper is idled after the activity is built and after clicks, so queued UI updates
 * reach the list before the asserts read it.
 */
package com.lanlevan.downloadui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanlevan.download.core.db.DownloadEvents;
import com.lanlevan.download.core.db.HalfwayServer;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.util.FileDownloadUtils;
import com.lanlevan.downloadui.manager.adapter.TaskItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityTasksManagerTest {

    @Test
    public void listsAnUnfinishedTaskAndDeletesItWithItsFile() throws Exception {
        HalfwayServer halfway = new HalfwayServer(new byte[1024 * 1024]);
        DownloadEvents events = new DownloadEvents();
        events.start(RuntimeEnvironment.getApplication());
        TasksManagerModel model = events.add(halfway.getUrl(), "video.mp4");
        events.waitFor("progress");
        // The download id is cast to int for pauseTask. release() is called after the pause
        // request, and "state -2" is the event the test waits on as the paused state.
        TasksManager.getImpl().pauseTask((int) model.getDownloadId());
        halfway.release();
        events.waitFor("state -2");
        halfway.stop();
        // A paused download leaves partial data at the temp path derived from the model's target
        // path. Checking that it exists here lets the later delete be shown to remove it.
        File temp = new File(FileDownloadUtils.getTempPath(model.getPath()));
        assertTrue(temp.exists());

        ActivityTasksManager activity = Robolectric.buildActivity(ActivityTasksManager.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Idling lets the adapter's queued work run, so the holder for row 0 is there before
        // findViewHolderForAdapterPosition is called.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("video.mp4", ((TextView) row.itemView.findViewById(R.id.task_name_tv)).getText().toString());
        // The status column shows the paused string, matching the state reached above.
        assertEquals(activity.getString(R.string.download_ui__status_paused),
                ((TextView) row.itemView.findViewById(R.id.task_status_tv)).getText().toString());

        // The test clicks the right menu item, then the row, then tv_delete, in that order. It
        // then idles the looper so the deletion reaches the list.
        activity.getRightMemuItem().performClick();
        row.itemView.performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The delete has to clear three places: the adapter, the tasks TasksManager keeps, and the
        // temp file on disk.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(TasksManager.getImpl().getAllTasks().isEmpty());
        assertFalse(temp.exists());
    }

    @Test
    public void theRowsButtonPausesADownloadAndThenResumesIt() throws Exception {
        HalfwayServer halfway = new HalfwayServer(new byte[1024 * 1024]);
        DownloadEvents events = new DownloadEvents();
        events.start(RuntimeEnvironment.getApplication());
        TasksManagerModel model = events.add(halfway.getUrl(), "video.mp4");
        events.waitFor("progress");

        ActivityTasksManager activity = Robolectric.buildActivity(ActivityTasksManager.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast to TaskItemViewHolder exposes taskActionBtn. While the download runs, the
        // button carries the pause label.
        TaskItemViewHolder row = (TaskItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(activity.getString(R.string.download_ui_pause), row.taskActionBtn.getText().toString());

        // Clicking pauses the task. The label reads as the start label only after "state -2" and a
        // one-second idle of the main looper.
        row.taskActionBtn.performClick();
        halfway.release();
        events.waitFor("state -2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.download_ui_start), row.taskActionBtn.getText().toString());

        row.taskActionBtn.performClick();
        // A second click resumes the download. Once "state -3" arrives, the row is gone from the
        // list and the real target file, not the temp file, exists.
        events.waitFor("state -3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        halfway.stop();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new File(model.getPath()).exists());
    }
}
