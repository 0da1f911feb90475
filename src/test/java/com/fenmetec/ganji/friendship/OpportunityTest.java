/*
 * Tests the opportunity tab end to end against seeded issues. openTab signs in, keeps the main
 * activity and the tab's list in fields, and waits for the first ten rows, so every test calls it
 * first. The row helpers read through the wrapped adapter of the HeaderViewListAdapter, so data
 * indexes ignore the list's header and footer. The tests cover paging and refresh, the district
 * and business-area filters chosen in popups, opening an issue's detail, submitting houses, which
 * reloads both the list and the submitted stage, and the price unit, which depends on the user's
 * city.
 */
package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.activity.OpportunityDetailActivity;
import com.fenmetec.ganji.friendship.activity.OpportunityListActivity;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.views.MySegment;
import com.fenmetec.ganji.friendship.net.model.IssueInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OpportunityTest extends AppTestBase {

    private Activity main;
    private ListView list;

    /**
     * Must run before any other helper here, since they all read main and list.
     */
    private void openTab() throws Exception {
        main = signIn();
        list = (ListView) main.findViewById(R.id.pulltorefresh_opportunity_main);
        waitFor("first page", () -> rows() == 10);
    }

    private int rows() {
        return rows(list);
    }

    private IssueInfo row(int index) {
        // Index 0 is the first data row, whatever headers the list view adds in front of it.
        return (IssueInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }

    /** The row view of the given data row, made by the tab's adapter. */
    private View rowView(int index) {
        // A fresh row view is bound from the data, so assertions do not depend on which rows are
        // on screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    private View footer() {
        return footer(list);
    }

    /**
     * The latest popup window recorded by Robolectric; it is null before any popup has opened,
     * which the first district wait allows for.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps a row of the address list inside whichever popup opened last.
     */
    private void pick(int position) {
        ((ListView) popup().getContentView().findViewById(R.id.pop_lv_address)).performItemClick(null, position, position);
    }

    @Test
    public void firstPageShowsTheCityIssues() throws Exception {
        openTab();
        // The left side of the title bar shows the user's city.
        assertEquals("北京", text(main.getWindow().getDecorView(), R.id.leftContent));
        // Newest first: the last seeded issue of the city heads the list.
        assertEquals("1025", row(0).issue_id);
        View view = rowView(0);
        assertEquals(row(0).name, text(view, R.id.opportunity_tv_name));
        assertEquals(row(0).telphone, text(view, R.id.opportunity_tv_phone));
        assertEquals("东直门", text(view, R.id.opportunity_tv_address));
        // Price and the second value are joined by a tab, a bar and a tab.
        assertEquals("320\t|\t4.0", text(view, R.id.opportunity_tv_price));
        assertEquals(row(0).discount, text(view, R.id.opportunity_tv_discount));
        assertEquals(row(0).comment, text(view, R.id.opportunity_tv_register));
        assertEquals("我有合适房源", text(view, R.id.opportunity_btn_commit));
        // The user submitted houses for 1003, 1004 and 1005 (page 3 of the list holds 1005).
        for (int i = 0; i < 10; i++) {
            assertEquals("2", row(i).have_post);
        }
    }

    @Test
    public void loadMoreAppendsPagesAndRefreshReloadsTheFirst() throws Exception {
        openTab();
        // Ids run downward from 1025, so row i holds 1025 − i: row 10 is 1015, row 24 is 1001, and
        // row 22 is 1003, an issue the user already posted for, so it offers to continue
        // submitting.
        footer().performClick();
        waitFor("second page", () -> rows() == 20);
        assertEquals("1025", row(0).issue_id);
        assertEquals("1015", row(10).issue_id);
        footer().performClick();
        waitFor("last page", () -> rows() == 25);
        assertEquals("1001", row(24).issue_id);
        assertEquals("继续提交", text(rowView(22), R.id.opportunity_btn_commit));

        // Trying to load past the last page adds nothing, so the count stays at 25.
        loadMoreUntilTheEnd(list);
        assertEquals(25, rows());

        // Refresh goes back to the first page of ten, and the footer is shown again for more
        // loading.
        pullDown(list);
        waitFor("refresh", () -> rows() == 10);
        assertEquals("1025", row(0).issue_id);
        assertEquals(View.VISIBLE, footer().getVisibility());
    }

    @Test
    public void districtAndBusinessAreaFilterTheList() throws Exception {
        openTab();
        MySegment segment = (MySegment) main.findViewById(R.id.segment_bar);
        Button district = (Button) segment.getChildAt(0);
        Button area = (Button) segment.getChildAt(1);

        // Before a district is chosen, the business-area button refuses with a toast.
        area.performClick();
        assertEquals("请先选择区域", ShadowToast.getTextOfLatestToast());

        district.performClick();
        waitFor("district popup", () -> popup() != null && popup().isShowing());
        ListView districts = (ListView) popup().getContentView().findViewById(R.id.pop_lv_address);
        // The district popup has three entries; choosing index 1 puts its name on the button and
        // reloads the list, now starting at issue 1024.
        assertEquals(3, districts.getAdapter().getCount());
        assertEquals("海淀", districts.getAdapter().getItem(1));
        pick(1);
        assertEquals("海淀", district.getText().toString());
        waitFor("district list", () -> rows() == 10 && "1024".equals(row(0).issue_id));
        for (int i = 0; i < rows(); i++) {
            assertTrue(row(i).street_list.equals("中关村") || row(i).street_list.equals("五道口"));
        }

        area.performClick();
        // The area popup lists only the chosen district's two areas, and choosing the second
        // narrows the list to its five issues.
        waitFor("area popup", () -> popup().isShowing()
                && ((ListView) popup().getContentView().findViewById(R.id.pop_lv_address)).getAdapter().getCount() == 2);
        pick(1);
        assertEquals("五道口", area.getText().toString());
        waitFor("area list", () -> rows() == 5 && "1024".equals(row(0).issue_id));
        for (int i = 0; i < rows(); i++) {
            assertEquals("五道口", row(i).street_list);
        }

        // The area tapped while the district list is open turns its arrow down when its list closes.
        district.performClick();
        waitFor("district popup again", () -> popup().isShowing()
                && ((ListView) popup().getContentView().findViewById(R.id.pop_lv_address)).getAdapter().getCount() == 3);
        area.performClick();
        waitFor("area popup again", () -> popup().isShowing()
                && ((ListView) popup().getContentView().findViewById(R.id.pop_lv_address)).getAdapter().getCount() == 2);
        popup().dismiss();
        // Drawable instances differ on each load, so comparing constant states checks that the
        // same down-arrow resource is in place.
        assertSame(main.getDrawable(R.drawable.icon_down_arrowhead).getConstantState(), area.getCompoundDrawables()[2].getConstantState());

        // Tapping the city resets both buttons to their labels and reloads the whole city.
        main.findViewById(R.id.leftContent).performClick();
        assertEquals("区域", district.getText().toString());
        assertEquals("商圈", area.getText().toString());
        waitFor("whole city", () -> rows() == 10 && "1025".equals(row(0).issue_id));
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        openTab();
        // List position 3 is data row 2 because the list has one header before the rows; that row
        // is issue 1023, hence its number on the detail page.
        list.performItemClick(null, 3, 3);
        Activity detail = next(main);
        assertEquals(OpportunityDetailActivity.class, detail.getClass());
        ListView card = (ListView) detail.findViewById(R.id.opportunity_detail_lv);
        waitFor("detail", () -> card.getAdapter() != null);
        View header = card.getAdapter().getView(0, null, card);
        assertEquals(row(2).name + "\t|\t" + row(2).telphone, text(header, R.id.opportunity_tv_name_phone));
        assertEquals("HZ1023", text(header, R.id.opportunity_tv_number));
        assertEquals("已有0人投标", text(header, R.id.opportunity_tv_divide));
    }

    @Test
    public void submittingHousesReloadsTheListAndTheSubmittedStage() throws Exception {
        openTab();
        // The submitted stage is opened once so its list exists and can be watched for the reload
        // after submitting; it starts empty.
        main.findViewById(R.id.main_tab_process).performClick();
        waitFor("submitted stage", () -> main.findViewById(R.id.process_submitted_lv_content) != null);
        ListView submitted = (ListView) main.findViewById(R.id.process_submitted_lv_content);
        assertEquals(0, ((HeaderViewListAdapter) submitted.getAdapter()).getWrappedAdapter().getCount());
        main.findViewById(R.id.main_tab_opportunity).performClick();

        rowView(0).findViewById(R.id.opportunity_btn_commit).performClick();
        Activity houses = next(main);
        assertEquals(OpportunityListActivity.class, houses.getClass());
        ListView form = (ListView) houses.findViewById(R.id.opportunity_list_lv);
        waitFor("issue header", () -> form.getAdapter() != null);
        View header = form.getAdapter().getView(0, null, form);
        assertEquals(row(0).name + "\t|\t" + row(0).telphone, text(header, R.id.opportunity_tv_name_phone));
        assertEquals("已有0人投标", text(header, R.id.opportunity_tv_divide));
        assertEquals("分成" + row(0).discount, text(header, R.id.opportunity_tv_discount));
        // Two positions: the issue header and one house form.
        assertEquals(2, form.getAdapter().getCount());

        // Delete keeps the last house; add gives a second one, delete takes it away again.
        View house = form.getAdapter().getView(1, null, form);
        assertEquals("元/m²·天", text(house, R.id.opportunity_list_tv_price_unit));
        // Deleting the only house leaves it in place, while a house added later can be deleted.
        house.findViewById(R.id.opportunity_list_tv_delete).performClick();
        assertEquals(2, form.getAdapter().getCount());
        click(houses, R.id.opportunity_list_btn_add);
        assertEquals(3, form.getAdapter().getCount());
        form.getAdapter().getView(2, null, form).findViewById(R.id.opportunity_list_tv_delete).performClick();
        assertEquals(2, form.getAdapter().getCount());

        // A name typed and then deleted is gone from the house too.
        ((TextView) house.findViewById(R.id.opportunity_list_et_buildingname)).setText("国贸大厦");
        ((TextView) house.findViewById(R.id.opportunity_list_et_buildingname)).setText("");
        click(houses, R.id.opportunity_list_btn_commit);
        waitForToast("第1套房源的楼盘名称不能为空");
        assertFalse(houses.isFinishing());

        ((TextView) house.findViewById(R.id.opportunity_list_et_buildingname)).setText("国贸大厦");
        ((TextView) house.findViewById(R.id.opportunity_list_et_buildingadress)).setText("建国门外大街1号");
        ((TextView) house.findViewById(R.id.opportunity_list_et_area)).setText("150");
        ((TextView) house.findViewById(R.id.opportunity_list_et_price)).setText("7.5");
        // With every field filled, the commit finishes the form activity.
        click(houses, R.id.opportunity_list_btn_commit);
        waitFor("commit", houses::isFinishing);

        // After submitting, the issue's post flag turns to "1" and its button offers to continue
        // submitting.
        waitFor("list reload", () -> "1".equals(row(0).have_post));
        assertEquals("继续提交", text(rowView(0), R.id.opportunity_btn_commit));
        waitFor("submitted reload", () -> ((HeaderViewListAdapter) submitted.getAdapter()).getWrappedAdapter().getCount() == 1);
        ListView posts = (ListView) ((HeaderViewListAdapter) submitted.getAdapter()).getWrappedAdapter().getView(0, null, submitted).findViewById(R.id.process_item_lv);
        String intro = text(posts.getAdapter().getView(0, null, posts), R.id.process_item_tv_intro);
        // The intro is built from the fields just entered, so none of them may show up as "null";
        // the failure message shows the text.
        assertFalse(intro, intro.contains("null"));
    }

    @Test
    public void priceUnitFollowsTheCity() throws Exception {
        openTab();
        // The city id on the shared user info is changed before the form opens, so the form's
        // price unit switches from per day to per month.
        UserManage.getInstances().getUserInfo().city_id = "16";
        rowView(0).findViewById(R.id.opportunity_btn_commit).performClick();
        Activity houses = next(main);
        ListView form = (ListView) houses.findViewById(R.id.opportunity_list_lv);
        waitFor("issue header", () -> form.getAdapter() != null);
        assertEquals("元/m²·月", text(form.getAdapter().getView(1, null, form), R.id.opportunity_list_tv_price_unit));
    }
}
