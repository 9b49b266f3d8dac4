/*
 * Robolectric tests of the order screens against a stub server, with a user saved as logged in
 * before each test. The first test loads the order list, opens an order's detail and then plays
 * one of its works. The other two tests open a detail screen straight from a hand-built order and
 * drive the accept dialog. One accept is taken by the server and one is refused. Each test waits
 * on the UI with StubServerRule.await, because network answers arrive off the main thread.
 */
package com.lanlevan.order.vrlover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.order.module.Order;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.player.ActivityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The class default is NetTestApp; the first test overrides it with StartTestApp, because that
 * test also starts the player activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityVRLoverOrderTest {
    /**
     * Starts a fresh stub server for each test; its store is read back in the assertions to check
     * what requests changed.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before each test so that requests carry user 1001's identity, which the stub data is
     * keyed on.
     */
    @Before
    public void logIn() {
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                "{\"userid\":\"1001\",\"usercode\":\"5f2b7c9e41d04a8c\",\"nickname\":\"Lan\",\"domainname\":\"lan\"}",
                MineDetailInfo.class));
    }

    @Test
    @Config(application = StartTestApp.class)
    public void theListShowsTheUsersOrdersAndAnOrdersDetailOpensItsWorks() throws Exception {
        // setup() runs create, start and resume, so the list request has been sent before the wait
        // begins.
        final ActivityVRLoverOrder list = Robolectric.buildActivity(ActivityVRLoverOrder.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycleView);
        // Waits for both the adapter count and the laid-out child count, since getChildAt below
        // needs real row views, not just data.
        StubServerRule.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);

        TextView number = (TextView) rows.getChildAt(0).findViewById(R.id.tv_orderNumber);
        assertEquals("订单号：2017120801", number.getText().toString());
        assertEquals("待验收", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_orderState)).getText().toString());
        assertEquals("已完成", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_orderState)).getText().toString());

        // Tapping the first row (order 2017120801) should start the detail screen with that order
        // as the "data" parcelable.
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityVRLoverOrderItem.class.getName(), detail.getComponent().getClassName());
        Order order = detail.getParcelableExtra("data");
        assertEquals("Hotel lobby tour", order.getPackagename());

        // The captured intent is reused as is, so the detail screen gets exactly the order that
        // the list passed on.
        ActivityVRLoverOrderItem item = Robolectric.buildActivity(ActivityVRLoverOrderItem.class, detail).setup().get();
        final RecyclerView works = (RecyclerView) item.findViewById(R.id.recycleViewOrder);
        // The works are fetched separately from the order's panorama ids, so the test waits again
        // for two laid-out rows.
        StubServerRule.await(() -> works.getAdapter().getItemCount() == 2 && works.getChildCount() == 2);
        assertEquals("联系人：Lan", ((TextView) item.findViewById(R.id.tv_productUserName)).getText().toString());
        assertNotNull(item.findViewById(R.id.tv_order_menu));

        works.getChildAt(1).performClick();
        // The player is started for a result, so it shows up through
        // getNextStartedActivityForResult and not getNextStartedActivity.
        Intent play = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        // The position is the tapped row's index, 1, and the extra list holds every work of the
        // order, not just the tapped one.
        assertEquals(1, play.getIntExtra("player_position", -1));
        ArrayList<PlaySourceInfo> played = play.getParcelableArrayListExtra("extra_data");
        assertEquals(2, played.size());
        // the works arrive in the order the server answers them
        assertEquals(((TextView) works.getChildAt(1).findViewById(R.id.tv_title2)).getText().toString(), played.get(1).getTitle());
        // Titles are compared as a set, because the server's answer order is not fixed; only the
        // pairing of row 1 with list item 1 is checked above.
        assertEquals(new HashSet<>(Arrays.asList("West Lake at dawn", "Mountain pass")),
                new HashSet<>(Arrays.asList(played.get(0).getTitle(), played.get(1).getTitle())));
    }

    @Test
    public void acceptingAnOrderWaitingForItFinishesItOnTheServerAndHandsItBack() throws Exception {
        // Order type 4 is the state shown as 待验收 (awaiting acceptance) in the list; an empty
        // panoids list keeps the detail screen from fetching any works.
        Order order = GsonUtil.createFromJsonString("{\"orderid\":\"2017120801\",\"ordertype\":4,\"panoids\":[]}", Order.class);
        final ActivityVRLoverOrderItem item = Robolectric.buildActivity(ActivityVRLoverOrderItem.class,
                new Intent().putExtra("data", order)).setup().get();

        item.findViewById(R.id.tv_order_menu).performClick();
        // The menu tap posts the dialog's display, so the main looper must run before
        // getLatestDialog can find it.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        final TextView state = (TextView) item.findViewById(R.id.tv_state);
        // The state label only turns to 已完成 after the server answers, so waiting on it also waits
        // for the request.
        StubServerRule.await(() -> "已完成".equals(state.getText().toString()));

        // The server store records the accepted order's type as 5, matching the 已完成 state shown in
        // the UI.
        assertEquals(5, stub.server().getStore().orders.get(0).get("ordertype").getAsInt());
        assertEquals("验收成功", ShadowToast.getTextOfLatestToast());
        // Going back hands the updated order to the caller with RESULT_OK, so the list can refresh
        // that row.
        item.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        assertEquals("2017120801", ((Order) shadowOf(item).getResultIntent().getParcelableExtra("data")).getOrderid());
    }

    @Test
    public void acceptingAnOrderTheServerRefusesLeavesItsStateAndShowsWhy() throws Exception {
        // The stub server is expected to refuse acceptance for this order id; the test waits on
        // the refusal toast.
        Order order = GsonUtil.createFromJsonString("{\"orderid\":\"2017110502\",\"ordertype\":4,\"panoids\":[]}", Order.class);
        final ActivityVRLoverOrderItem item = Robolectric.buildActivity(ActivityVRLoverOrderItem.class,
                new Intent().putExtra("data", order)).setup().get();

        item.findViewById(R.id.tv_order_menu).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Waiting on the toast text covers the network round trip, because the refusal reason only
        // arrives in the server's answer.
        StubServerRule.await(() -> "订单当前不能验收".equals(ShadowToast.getTextOfLatestToast()));

        // A refused accept must leave the label at 待验收, so the screen never updates its state
        // ahead of the server.
        assertEquals("待验收", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
        item.onBackPressed();
        // Nothing changed, so going back returns RESULT_CANCELED and hands no order to the list.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(item).getResultCode());
    }
}
