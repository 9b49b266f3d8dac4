/*
 * A Robolectric test of FragmentManagerFragment swapping child fragments inside its own view.
 * Manager puts its list child in from initViews, and the test hosts Manager in a FrameLayout of an
 * AppCompatActivity. It then replaces the list with the empty child, checking the container and
 * the view tree after each step.
 */
package com.lanlevan.module.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanlevan.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentManagerFragmentTest {

    /**
     * A minimal child whose view is a bare FrameLayout, enough for the manager to attach it.
     */
    public static class Child extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * Shaped as FragmentLocalManager: the list first, the empty page when the list is empty.
     */
    public static class Manager extends FragmentManagerFragment {
        final Child list = new Child();
        final Child empty = new Child();

        @Override
        public void initViews() {
            // The list is placed from initViews, so it is present once the manager has been
            // attached.
            replaceFragment(list);
        }
    }

    @Test
    public void managerSwapsItsChildFragmentInsideItsOwnView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Manager manager = new Manager();
        FrameLayout host = new FrameLayout(activity);
        // add needs a container id; generateViewId gives the host one that does not clash with
        // resource ids.
        host.setId(View.generateViewId());
        activity.setContentView(host);
        // commitNow runs the add synchronously, and idling the main looper lets anything posted by
        // it run before the first assert.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), manager).commitNow();
        ShadowLooper.idleMainLooper();

        // Children live in the child fragment manager, inside fragment_manager_container.
        assertSame(manager.list, manager.getChildFragmentManager().findFragmentById(R.id.fragment_manager_container));

        manager.replaceFragment(manager.empty);
        // Pending child transactions are executed so the replacement has taken effect before the
        // asserts.
        manager.getChildFragmentManager().executePendingTransactions();

        assertSame(manager.empty, manager.getChildFragmentManager().findFragmentById(R.id.fragment_manager_container));
        assertTrue(!manager.list.isAdded());
        // The new child's view sits directly in the manager's content view, and the replaced list
        // is no longer added.
        assertSame(manager.getContentView(), manager.empty.getView().getParent());
    }
}
