package com.talrolia.intelligenceportal.activity.city.citymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The medicine-price search (module ls_cs_ybyp): hot names, the search, the matches and a detail. */
@RunWith(RobolectricTestRunner.class)
public class MedicineMainActivityTest {
    private ReplacementServer server;
    private MedicineMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        main = TestApp.start(MedicineMainActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView hotNames() {
        ListView list = main.findViewById(R.id.list_medicine);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Types a name and taps search, as a user does (not twice within the screen's half second). */
    private Intent search(String name) {
        TestApp.settle(600);
        ((AutoCompleteTextView) main.findViewById(R.id.medicine_search_edit)).setText(name);
        main.findViewById(R.id.medicine_search_btn).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static ListView matches(MedicineSearchActivity screen) {
        ListView list = screen.findViewById(R.id.list_result);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theHotNamesComeMostSearchedFirstAndFollowTheSearches() {
        ListView list = hotNames();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("阿莫西林胶囊", ((MediEntity) list.getAdapter().getItem(0)).getMEDI_NAME());
        // 布洛芬缓释胶囊 was searched once less; two searches for it put it first on the next visit
        for (int i = 0; i < 2; i++) {
            matches(TestApp.start(MedicineSearchActivity.class, new Intent().putExtra("name", "布洛芬")));
        }
        ListView again = TestApp.start(MedicineMainActivity.class, null).findViewById(R.id.list_medicine);
        TestApp.waitFor(() -> again.getAdapter() != null
                && "布洛芬缓释胶囊".equals(((MediEntity) again.getAdapter().getItem(0)).getMEDI_NAME()));
    }

    @Test
    public void aSearchOfOneCharacterIsRefused() {
        hotNames();
        assertNull(search("阿"));
        assertEquals("请输入两个以上字符！", TestApp.toast());
    }

    @Test
    public void aSearchListsTheMatchesAndAMatchOpensItsDetail() {
        hotNames();
        Intent intent = search("阿莫西林");
        assertEquals("阿莫西林", intent.getStringExtra("name"));
        MedicineSearchActivity results = TestApp.start(MedicineSearchActivity.class, intent);
        ListView list = matches(results);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals("阿莫西林克拉维酸钾片", ((MedicineEntity) open.getSerializableExtra("medicine")).getMediName());
        MedicineDetailActivity detail = TestApp.start(MedicineDetailActivity.class, open);
        assertEquals("15%", ((TextView) detail.findViewById(R.id.self_pay)).getText().toString());
        assertEquals("乙类", ((TextView) detail.findViewById(R.id.pay_category)).getText().toString());
    }

    @Test
    public void aNameWithoutMatchesShowsTheNoDataText() {
        MedicineSearchActivity results = TestApp.start(MedicineSearchActivity.class, new Intent().putExtra("name", "不存在的药"));
        assertEquals(0, matches(results).getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, results.findViewById(R.id.text_no_data).getVisibility());
    }

    @Test
    public void aSelfPayShareShowsItsWholePercent() {
        MedicineEntity medicine = new com.google.gson.Gson().fromJson("{\"mediName\":\"氨氯地平片\",\"payPropo\":\"0.29\"}", MedicineEntity.class);
        MedicineDetailActivity detail = TestApp.start(MedicineDetailActivity.class,
                new Intent(main, MedicineDetailActivity.class).putExtra("medicine", medicine));
        assertEquals("29%", ((TextView) detail.findViewById(R.id.self_pay)).getText().toString());
    }
}
