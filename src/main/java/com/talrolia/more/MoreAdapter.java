/*
 * Binds a vertical list of titled module groups, each row holding a DragGrid of module icons, and
 * lets the user either open a module or, in selection mode, move modules into or out of the first
 * group, titled "常用". getView builds one NewMoreDragItemAdapter per row and stores it in adapters,
 * so a click in one row can refresh another row after the shared first-group list changes. Opening
 * a module goes through openModule: it may divert to a guide page, then registers
 * verifyHandlerCity with the application and asks ImportVerify to verify the module by key and
 * icon id. verifyHandlerCity switches on msg.what against those same icon ids to start the target
 * screen and report usage through logUse. setOnItemLongClick puts every bound row into selection
 * mode, and isChange records whether the first group was edited.
 */
package com.talrolia.more;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.talrolia.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.QuerySameNameActivity;
import com.talrolia.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.talrolia.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsAssociationActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.GridHeight;
import com.talrolia.intelligenceportal_lishui.R;
import com.talrolia.more.view.DragGrid;

import java.util.HashMap;
import java.util.List;

/**
 * The row adapter for the grouped module list; each row is one NewMoreEntity, and index 0 is the
 * editable group that every other row adds into.
 */
public class MoreAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, building intents and reading resources; most screens are started
     * through mActivity instead.
     */
    private Context mContext;
    /**
     * Hosts the started screens, including startActivityForResult for the scanner and the fragment
     * manager needed by the plug-in installer.
     */
    private BaseActivity mActivity;
    /**
     * Row data. Element 0 must be the "常用" group, because the constructor caches it and the click
     * handlers edit listEntity.get(0) directly.
     */
    private List<NewMoreEntity> listEntity;
    /**
     * Passed to the HttpManger used for usage logging, and also used to post the MoreViewCache
     * refresh after each row is bound.
     */
    private Handler mHandler;

    /**
     * Created in the constructor and rebuilt in logUse if it is ever null.
     */
    private HttpManger http;
    /**
     * One slot per row position, sized once in the constructor and filled lazily in getView, so a
     * slot stays null until that row has been bound at least once.
     */
    private NewMoreDragItemAdapter[] adapters;

    /**
     * Points at the same object as listEntity.get(0) at construction time; isExist checks for
     * duplicates against this entity's list.
     */
    private NewMoreEntity myMoreEntity;
    /**
     * The grid of the "常用" row, captured when that row is bound, so clicks in other rows can
     * re-enable it and resize it after adding an item.
     */
    private DragGrid mDragGrid;

    /**
     * Selection (edit) mode flag. While true, clicks add or remove items instead of opening
     * modules; it is boxed, so getIsSelect can return null only if setIsSelect is given null.
     */
    private Boolean isSelect;
    private Vibrator mVibrator;
    private InstallPlugUtil installPlugUtil;
    //记录常用长度
    public int moreAddNum;
    //是否有变化
    private boolean isChange;


    /**
     * Takes the row list as it is, without copying, so later changes to the "常用" list are also
     * visible to the caller holding listEntity. The list must be non-empty, because element 0 is
     * read at once.
     */
    public MoreAdapter(BaseActivity mActivity, Context mContext,
                       List<NewMoreEntity> listEntity,Handler mHandler) {
        super();
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.listEntity = listEntity;
        this.mHandler = mHandler;
        // 第一个实体类永远都是"常用"
        myMoreEntity = listEntity.get(0);
        http = new HttpManger(mContext, mHandler);
        installPlugUtil = new InstallPlugUtil(mContext);
        isSelect = false;
        mVibrator = (Vibrator) mContext
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The array length is fixed here. A later setListEntity with more rows would leave
        // adapters too short for the new positions.
        adapters = new NewMoreDragItemAdapter[listEntity.size()];
        //读取最大添加个数
        moreAddNum = mContext.getResources().getInteger(R.integer.moreAddNum);
        isChange = false;
    }



    public List<NewMoreEntity> getListEntity() {
        return listEntity;
    }

    /**
     * Only the list reference is replaced; myMoreEntity and the adapters array keep the values
     * they were given at construction.
     */
    public void setListEntity(List<NewMoreEntity> listEntity) {
        this.listEntity = listEntity;
    }

    /**
     * Becomes true whenever an item is added to or removed from the first group; it goes back to
     * false only through setChange.
     */
    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return listEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return listEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so ids are not stable across list changes.
        return position;
    }

    /**
     * Binds one group row. It reuses the HoldView kept in the view tag, creates a new
     * NewMoreDragItemAdapter for the row, registers it in adapters[position], sets column count,
     * enabled state and height, and attaches a click listener whose behaviour depends on whether
     * the row is the "常用" group. A fresh adapter and a fresh listener are made on every call, so a
     * recycled view never keeps the previous row's handlers.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        // The HoldView constructor already looks up newDragGridView and stores itself as the tag,
        // so only the title and the unused plain GridView are looked up here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_adapter, null);
            holdView = new HoldView(convertView);
            holdView.textTitle = (TextView) convertView
                    .findViewById(R.id.textTitle);
            holdView.newGridView = (GridView) convertView.findViewById(R.id.newGridView);
            // Only the DragGrid is ever shown; the plain GridView in the layout is hidden once,
            // when the row view is created.
            holdView.newGridView.setVisibility(View.GONE);
            convertView.setTag(holdView);
        } else holdView = (HoldView) convertView.getTag();
        // 初始化一起
        holdView.newDragGridView.setNumColumns(4);
        // The column count and enabled state are reset on every bind, because a recycled view may
        // come from the "常用" row after it was collapsed to one disabled column.
        holdView.newDragGridView.setEnabled(true);
        NewMoreEntity mEntity = listEntity.get(position);
        final List<CityMainName> listMore = mEntity.getListMore();
        //设置标题
        holdView.textTitle.setText(mEntity.getTitle());
        // Each item adapter gets both its own group and the "常用" group, plus this adapter, so it
        // can show for each item whether it is already in the first group.
        NewMoreDragItemAdapter mAdapter = new NewMoreDragItemAdapter(mActivity, mContext,
                mEntity, myMoreEntity,this);
        //设置适配器
        adapters[position] = mAdapter;
        // The new adapter takes the current selection mode, so rows bound after a long press also
        // show the edit markers.
        mAdapter.setSelect(isSelect);
        if ("常用".equals(mEntity.getTitle())){
            holdView.textTitle.setVisibility(View.VISIBLE);
            //初始化常用参数
            if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                // When the real-name state is "2", the "常用" grid becomes a single disabled column,
                // and its click listener returns at once in the same state.
                holdView.newDragGridView.setNumColumns(1);
                holdView.newDragGridView.setEnabled(false);
            } else if (listEntity.get(0).getListMore().size() == 0) {
                holdView.newDragGridView.setNumColumns(1);
                holdView.newDragGridView.setEnabled(false);
            }else {
                holdView.newDragGridView.setNumColumns(4);
                holdView.newDragGridView.setEnabled(true);
            }
            // Captured here so the other rows' listeners can reach this grid; until the "常用" row
            // has been bound, mDragGrid has no value to use.
            mDragGrid = holdView.newDragGridView;
            holdView.newDragGridView.setDragable( true);
            holdView.newDragGridView.setAdapter(mAdapter);
            //设置gridview高度
            GridHeight.setGridViewHeightSpace(mContext, holdView.newDragGridView, mAdapter,
                    listMore.size(), 4);
            holdView.newDragGridView.setVisibility(View.VISIBLE);
        }
        else {
            holdView.textTitle.setVisibility(View.VISIBLE);
            holdView.newDragGridView.setAdapter(mAdapter);
            holdView.newDragGridView.setDragable(true);
            holdView.newDragGridView.setEnabled(true);
            //设置gridview高度
            GridHeight.setGridViewHeightSpace(mContext, holdView.newDragGridView,
                mAdapter, listMore.size(), 4);
            holdView.newDragGridView.setVisibility(View.VISIBLE);
        }
        //对 常用和其它的 itemclick事件进行处理
        final HoldView holdView1 = holdView;
        // The title is checked again to choose the listener, so a row is treated as the "常用" group
        // by its title, not by its position.
        if ("常用".equals(mEntity.getTitle())) {
            holdView.newDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In real-name state "2" clicks on the "常用" grid do nothing at all, neither
                    // opening nor removing.
                    if ("2".equals(IpApplication.getInstance().getRealNameState())) return;
                    int image = listMore.get(position).getPicId();
                    if (isSelect) {
                        isChange = true;
                        String key1 = listMore.get(position).getKey();
                        // listMore is this row's list, so when the row is the first one it is the
                        // same list as listEntity.get(0).getListMore(); the element is removed by
                        // object, and the key is saved first so the source row can be found
                        // afterwards.
                        listEntity.get(0).getListMore().remove(listMore.get(position));
                        // Removing the last item collapses the grid to one disabled column, which
                        // matches the rule used in getView.
                        if (listEntity.get(0).getListMore().size() == 0) {
                            holdView1.newDragGridView.setNumColumns(1);
                            holdView1.newDragGridView.setEnabled(false);
                        }
                        // adapters[0] is assumed to belong to this row, which holds while the "常用"
                        // group is at position 0.
                        adapters[0].notifyDataSetChanged();
                        // getIndex scans only rows 1 and up. If no other group lists the key, or
                        // that row has never been bound and its adapter slot is still null, no
                        // other row is refreshed.
                        if (getIndex(key1) == -1) return;
                        if (adapters[getIndex(key1)] == null) return;
                        adapters[getIndex(key1)].notifyDataSetChanged();
                    } else openModule(image, view.getTag());
                }
            });
        } else {
            holdView.newDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The inner position shadows the row position and indexes into this row's item
                    // list.
                    int image = listMore.get(position).getPicId();
                    if (isSelect) {
                        // If the "常用" grid was collapsed because it was empty, it is returned to
                        // four enabled columns before the item is added.
                        if (listEntity.get(0).getListMore().size() == 0) {
                            mDragGrid.setNumColumns(4);
                            mDragGrid.setEnabled(true);
                        }
                        // Items already in the first group are ignored, so the same key is never
                        // added twice.
                        if (!isExist(listMore.get(position).getKey())) {
                            //判断个数
                            if (listEntity.get(0).getListMore().size() >= moreAddNum) {
                                Toast.makeText(mContext,
                                        "最多添加" + moreAddNum + "个应用", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                isChange = true;
                                // The same CityMainName object is shared between this row and the
                                // first group; it is not copied.
                                listEntity.get(0).getListMore().add(listMore.get(position));
                                adapters[0].notifyDataSetChanged();
                                // The first group's height is recomputed from its new size,
                                // because its grid does not grow by itself when an item is added.
                                GridHeight.setGridViewHeightSpace(mContext, mDragGrid, adapters[0],
                                        listEntity.get(0).getListMore().size(), 4);
                                // This row's own adapter is refreshed as well, so the clicked item
                                // can change its look now that it is in the first group.
                                NewMoreDragItemAdapter adapter = (NewMoreDragItemAdapter) holdView1.newDragGridView.getAdapter();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else openModule(image, view.getTag());
                }

            });
        }
        // Posted rather than called directly, so the cache refresh runs after getView has returned
        // and the row has been attached.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MoreViewCache.getInstance().updateView();
            }
        });
        return convertView;
    }
    /**
     * 是否存在
     * @param key
     * @return
     */
    private boolean isExist(String key) {
        // Checks only the list that was cached at construction, comparing keys with String.equals;
        // key must be non-null or the call throws NullPointerException.
        List<CityMainName> listMore = myMoreEntity.getListMore();
        int size = listMore.size();
        for (int i = 0; i < size; i++) {
            String key1 = listMore.get(i).getKey();
            if (key.equals(key1))
                return true;
        }
        return false;
    }

    /**
     * 获取key所在分组的下标
     * @param key
     * @return
     */
    private int getIndex(String key) {
        // Returns the position of the first row, searching from index 1, whose item list holds the
        // key, or -1 if none does. Row 0 is skipped because it is the "常用" group itself. Example:
        // with rows [常用, A, B] and the key found only in B, the result is 2.
        int size = listEntity.size();
        for (int j = 1; j < size; j++) {
            List<CityMainName> listMore = listEntity.get(j).getListMore();
            int size2 = listMore.size();
            for (int i = 0; i < size2; i++) {
                String key1 = listMore.get(i).getKey();
                if (key.equals(key1))
                    return j;
            }
        }
        return -1;
    }

    /**
     * 实名制以前需要跳转指引页面的统一处理
     *
     * @param objVerify
     * @return
     */
    private boolean showGuidePage(Object objVerify) {
        // Returns false at once unless the real-name state is "2", so the guide page can only
        // appear in that state.
        if (!"2".equals(IpApplication.getInstance()
                .getRealNameState())) {
            return false;
        }
        // objVerify must be the NewMoreDragItemAdapter.ViewHolderNew that the item adapter set as
        // the clicked view's tag; any other tag type throws ClassCastException here.
        NewMoreDragItemAdapter.ViewHolderNew holder = (NewMoreDragItemAdapter.ViewHolderNew) objVerify;
        CityMainName cityMainName = holder.getMoudle();
        String key = cityMainName.getKey();
        CityModuleEntity module = IpApplication.getInstance()
                .getModule(key);
        // Only modules that the application knows and that are flagged isNeedGuard get the help
        // page. Returning true makes openModule stop, so no verification starts.
        if (module != null && module.isNeedGuard()) {
            Intent intent = new Intent(mContext,
                    HelpActivity.class);
            String cardName = module.getVALUE();
            intent.putExtra("moduleid", module.getMODULEID());
            intent.putExtra("title", cardName);
            mActivity.startActivity(intent);
            return true;
        } else return false;
    }

    /**
     * Holds the clicked item's view holder for the generic web-module case, so verifyHandlerCity
     * can read that module's URL and settings once verification reports back.
     */
    private Object objVerify;
    /**
     * Picks the action from the item's icon resource id. Most cases only start verification with a
     * module key and the same icon id; the id then comes back as msg.what in verifyHandlerCity, so
     * the two switches must list the same icon ids.
     */
    private void openModule(int image, Object objVerify) {
        if (showGuidePage(objVerify)) return;
        // The handler is registered before any isShowVerify call, so a reply for this click is
        // handled by this adapter's verifyHandlerCity.
        IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);
        switch (image) {
            // Each verification case passes false as the first argument, the module's visit key,
            // and the icon id that verifyHandlerCity switches on.
            case R.drawable.city_main_bicycle://公共自行车
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cszxc", R.drawable.city_main_bicycle);
                break;
            case R.drawable.city_main_fxzh://防汛指挥
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_flood", R.drawable.city_main_fxzh);
                break;
            case R.drawable.city_main_road://扫扫路况
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cssslk", R.drawable.city_main_road);
                break;
            case R.drawable.city_main_identitycard://身份证号码查询
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cssfzcx",
                        R.drawable.city_main_identitycard);
                break;
            case R.drawable.city_main_telephone://市民热线：
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmrx", R.drawable.city_main_telephone);
                break;
            case R.drawable.city_main_hotconcern://热点关注
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csrdgz", R.drawable.city_main_hotconcern);
                break;
            case R.drawable.city_main_trainsearch://火车查询
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cshc", R.drawable.city_main_trainsearch);
                break;
            case R.drawable.city_main_plantsearch://航班查询
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cshbcx", R.drawable.city_main_plantsearch);
                break;
            case R.drawable.city_main_emergency://急救中心
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs120", R.drawable.city_main_emergency);
                break;
            case R.drawable.city_main_societyensure://医保药品
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cs_ybyp",
                        R.drawable.city_main_societyensure);
                break;
            case R.drawable.city_main_docreport://自助检验报告
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxjbg",
                        R.drawable.city_main_docreport);
                break;
            case R.drawable.city_shua:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "gjsha", R.drawable.city_shua);
                break;
            case R.drawable.city_scanner:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "gjshao", R.drawable.city_scanner);
                break;
            case R.drawable.city_main_3dnavigation:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs3ddh",
                        R.drawable.city_main_3dnavigation);
                break;
            case R.drawable.city_cgjk:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "yogcgjk",
                        R.drawable.city_cgjk);
                break;
            case R.drawable.city_qact:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "yogcgdh",
                        R.drawable.city_qact);
                break;
            case R.drawable.city_hospital:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_etyy",
                        R.drawable.city_hospital);
                break;
            case R.drawable.city_main_gzq:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_gzq", R.drawable.city_main_gzq);
                break;
            case R.drawable.city_gynj:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csgynj", R.drawable.city_gynj);
                break;
            case R.drawable.same_name_icon:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cstmcx", R.drawable.same_name_icon);
                break;
            case R.drawable.bian_tip:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmts",
                        R.drawable.bian_tip);
                break;
            case R.drawable.school_search:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxqcx",
                        R.drawable.school_search);
                break;
            case R.drawable.city_bmtsweb:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmtsweb",
                        R.drawable.city_bmtsweb);
                break;
            case R.drawable.city_trafficsearch:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_gjcx",
                        R.drawable.city_trafficsearch);
                break;
            case R.drawable.blood_record_btn:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxxue",
                        R.drawable.blood_record_btn);
                break;
            case R.drawable.city_webdefault:
                // Web modules share one icon, so the module key comes from the clicked holder and
                // the holder is kept in the objVerify field. With a null tag nothing happens.
                if (objVerify != null) {
                    this.objVerify = objVerify;
                    NewMoreDragItemAdapter.ViewHolderNew holder = (NewMoreDragItemAdapter.ViewHolderNew) objVerify;
                    CityMainName cityMainName = holder.getMoudle();
                    ImportVerify.getInstance(mContext).isShowVerify(false,
                            cityMainName.getKey(),
                            R.drawable.city_webdefault);
                }
                break;
            case R.drawable.reservation:
                // Any real-name state other than "0" skips verification and opens the help page
                // for module id "28".
                if (!"0".equals(IpApplication.getInstance().getRealNameState()))
                {
                    Intent intent = new Intent(mContext,
                            HelpActivity.class);
                    String cardName = "预约挂号";
                    // The title comes from the "yyghnew" module's VALUE when the application has
                    // that module; otherwise it stays "预约挂号".
                    if (IpApplication.moduleMap
                            .containsKey("yyghnew")) {
                        CityModuleEntity cityModuleEntity = IpApplication.moduleMap
                                .get("yyghnew");
                        cardName = cityModuleEntity.getVALUE();
                    }
                    intent.putExtra("moduleid", "28");
                    intent.putExtra("title", cardName);
                    mActivity.startActivity(intent);
                } else {
                    ImportVerify.getInstance(mContext).isShowVerify(false,
                            "yyghnew",
                            R.drawable.reservation);
                }
                break;
            // The two sports entries open their screens directly, without verification and without
            // a logUse call.
            case R.drawable.ls_cs_tyhd_icon:
                Intent intent = new Intent(mActivity,
                        SportsActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.drawable.ls_cs_tyxh_icon:
                intent = new Intent(mActivity,
                        SportsAssociationActivity.class);
                mActivity.startActivity(intent);
                break;
            // Icons with no matching case are ignored, so an item whose icon is not listed opens
            // nothing.
            default:
                break;
        }
    }

    /**
     * 运营统计方法
     *
     * @param visitPath
     */
    public void logUse(String visitPath) {
        // Sends a usage record with the visit path and a login status to HttpManger as request
        // 157.
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("visitPath", visitPath);
        String realNameState = IpApplication.getInstance().getRealNameState();
        // The real-name state must not be null here, because equals is called on it. Example:
        // state "2" gives loginStatus "1", and any other state gives "0".
        boolean flag = realNameState.equals("2");
        int loginStatus = flag ? 1 : 0;
        dataMap.put("loginStatus", loginStatus + "");
        // http is normally set in the constructor; this only rebuilds it if it has been cleared.
        if (http == null) {
            http = new HttpManger(mContext, mHandler);
        }
        http.httpRequest(157, dataMap);
    }

    /**
     * 设置长按后，删除和添加标识。
     */
    public void setOnItemLongClick() {
        // Only turns selection mode on; calling it again while already selecting changes nothing,
        // and turning the mode off is left to setIsSelect.
        if (!isSelect) {
            isSelect = true;
            // Rows that have never been bound have a null adapter slot and are skipped; they take
            // the new mode from isSelect the next time getView builds them.
            for (int i = 0; i < listEntity.size(); i++) {
                if (adapters[i] == null) continue;
                adapters[i].setSelect(isSelect);
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    /**
     * viewHold
     */
    class HoldView {
        /**
         * Row view holder; textTitle and newGridView are filled in by getView after the
         * constructor runs.
         */
        private TextView textTitle;
        private DragGrid newDragGridView;
        private GridView newGridView;
        /**
         * Looks up the DragGrid and stores itself as the view's tag; getView sets the same tag
         * again right after.
         */
        public HoldView(View convertView) {
            newDragGridView = (DragGrid) convertView
                    .findViewById(R.id.newDragGridView);
            convertView.setTag(this);
        }
    }

    /**
     * 城市应用验证后handler
     */
    private Handler verifyHandlerCity = new Handler() {
        // Created with the no-argument Handler constructor while the adapter is being constructed,
        // so it runs on that thread's Looper. Each case matches an icon id from openModule, opens
        // the target screen if there is one, and records the visit key through logUse.
        @Override
        public void handleMessage(Message msg) {
            // Set for every message, before the switch, including ids that fall through to
            // default.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            switch (msg.what) {
                case R.drawable.city_main_telephone://市民热线：
                    logUse("csbmrx");
                    break;
                case R.drawable.city_main_trainsearch://火车查询
                    logUse("cshc");
                    break;
                case R.drawable.city_main_plantsearch://航班查询
                    Intent intent = new Intent(mContext,
                            FlightMainActivity.class);
                    mActivity.startActivity(intent);
                    logUse("cshbcx");
                    break;
                case R.drawable.city_main_identitycard:  //身份证号码查询
                    intent = new Intent(mContext,
                            IdQueryActivity.class);
                    mActivity.startActivity(intent);
                    logUse("ls_cssfzcx");
                    break;
                case R.drawable.city_main_docreport://自助检验报告
                    // The stored "isNext" value decides between the report tip page and the report
                    // screen. The first time it is empty, so "0" is saved and the tip is shown.
                    String isNext = (String) SettingSharedPreferUtil.getParam(
                            mContext, "String", "isNext");
                    if (TextUtils.isEmpty(isNext)) {
                        //提示页面
                        SettingSharedPreferUtil.setParam(mContext, "isNext", "0");
                        Intent intentt = new Intent(mContext,
                                DocReportTipActivity.class);
                        mActivity.startActivity(intentt);
                    } else {
                        // A stored "0" keeps showing the tip page; only some other stored value
                        // leads to DocReportMainActivity.
                        if ("0".equals(isNext)) {
                            intent = new Intent(mContext,
                                    DocReportTipActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            intent = new Intent(mContext,
                                    DocReportMainActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                    logUse("csxjbg");
                    break;
                case R.drawable.city_shua:
                    intent = new Intent(mContext, SwipeMainActivity.class);
                    mActivity.startActivity(intent);
                    logUse("gjsha");
                    break;
                case R.drawable.city_scanner:
                    // Sets the static ConstRegister.isShowGrid flag before the scanner screen
                    // starts.
                    ConstRegister.isShowGrid = true;
                    intent = new Intent(mContext, CaptureActivity.class);
                    intent.putExtra("realnamestate", IpApplication.getInstance()
                            .getRealNameState());
                    intent.putExtra("title", "扫一扫");
                    intent.putExtra("description", "将二维码放框内，即可自动扫描");
                    intent.putExtra("textcolor", mContext.getResources()
                            .getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
                    // Started for a result with request code 0, so the result goes to the hosting
                    // activity's onActivityResult.
                    mActivity.startActivityForResult(intent, 0);
                    logUse("gjshao");
                    break;
                case R.drawable.city_main_3dnavigation:
                    // Hands the plug-in name, a short code, the entry class and the package name
                    // to InstallPlugUtil together with the activity's fragment manager.
                    installPlugUtil.setPlug(installPlugUtil, mContext,
                            mActivity.getSupportFragmentManager(),
                            "Portal3dNav_Apkplug", "pd", "com.softwareexpo3d",
                            "com.softwareexpo3d");
                    logUse("cs3ddh");
                    break;
                case R.drawable.city_hospital://儿童医院导航
                    InstallPlugUtil.openChildHospital(mContext);
                    logUse("cs_etyy");
                    break;
                case R.drawable.city_cgjk://交通要道
                    // If hasPlugVersion returns true the monitoring plug-in opens through setPlug
                    // with the same arguments; otherwise the help page for module id "50" is
                    // shown.
                    if (installPlugUtil.hasPlugVersion(installPlugUtil, mContext,
                            mActivity.getSupportFragmentManager(),
                            "SiteMonitor",
                            "sm", "com.cstor.test.MainActivity",
                            InstallPlugUtil.SITE_MONITOR_PACKAGE))
                        installPlugUtil.setPlug(installPlugUtil, mContext,
                                mActivity.getSupportFragmentManager(),
                                "SiteMonitor",
                                "sm", "com.cstor.test.MainActivity",
                                InstallPlugUtil.SITE_MONITOR_PACKAGE);
                    else  // 显示十字交通要道帮助页面
                    {
                        intent = new Intent(mContext,
                                SiteMonitorHelpActivity.class);
                        intent.putExtra("moduleid", "50");
                        intent.putExtra("title", "主干道监控");
                        mActivity.startActivity(intent);
                    }
                    logUse("yogcgjk");
                    break;
                case R.drawable.city_qact:
                    installPlugUtil.setPlug(installPlugUtil, mContext,
                            mActivity.getSupportFragmentManager(),
                            "YOG3DNavi_Android_Plugin", "ypd", "com.th.YOG3DNavi_Plugin",
                            "com.th.YOG3DNavi_Plugin");
                    logUse("yogcgdh");
                    break;
                case R.drawable.city_gynj:
                    intent = new Intent(mContext,
                            GynjTabActivity.class);
                    mActivity.startActivity(intent);
                    logUse("csgynj");
                    break;
                case R.drawable.city_main_bicycle://公共自行车
                    intent = new Intent(mContext,
                            CityPublicBikeActivity.class);
                    mActivity.startActivity(intent);
                    logUse("cszxc");
                    break;
                case R.drawable.blood_record_btn:
                    intent = new Intent(mContext,
                            BloodRecordMainActivity.class);
                    mActivity.startActivity(intent);
                    logUse("csxxue");
                    break;
                case R.drawable.city_main_hotconcern://热点关注
                    logUse("csrdgz");
                    break;
                case R.drawable.bian_tip:
                    logUse("csbmts");
                    break;
                case R.drawable.same_name_icon:
                    intent = new Intent(mContext,
                            QuerySameNameActivity.class);
                    mActivity.startActivity(intent);
                    logUse("ls_cstmcx");
                    break;
                case R.drawable.school_search:
                    logUse("csxqcx");
                    break;
                case R.drawable.city_trafficsearch:
                    // The target is named by class-name string against this app's context, so the
                    // class is found at run time, not checked at compile time; the user's id,
                    // name, phone and stored "verifyToken" go along as extras.
                    intent = new Intent();
                    ComponentName comp2 = new ComponentName(mContext,
                            "com.morantech.traffic.app.activity.TrafficSearchActivity");
                    intent.setComponent(comp2);
                    intent.putExtra("userId", IpApplication.getInstance()
                            .getUserId_2());
                    intent.putExtra("userName", IpApplication.getInstance()
                            .getUserName());
                    intent.putExtra("serialNo", IpApplication.getInstance()
                            .getTelPhone());
                    intent.putExtra("token", IpApplication.getInstance()
                            .getSPData("verifyToken"));
                    mActivity.startActivity(intent);
                    logUse("cs_gjcx");
                    break;
                case R.drawable.city_main_emergency://急救中心
                    intent = new Intent(mContext,
                            EmergencyTreatmentActivity.class);
                    mActivity.startActivity(intent);
                    logUse("cs120");
                    break;
                case R.drawable.city_main_societyensure://医保药品
                    intent = new Intent(mContext,
                            MedicineMainActivity.class);
                    mActivity.startActivity(intent);
                    logUse("ls_cs_ybyp");
                    break;
                case R.drawable.city_main_fxzh://防汛应急
                    // This case, unlike the others, starts the screen through mContext instead of
                    // mActivity.
                    intent = new Intent();
                    ComponentName comp = new ComponentName(mContext,
                            "com.tuhui.fangxun.FangxunLoginActivity");
                    intent.setComponent(comp);
                    intent.putExtra("userId", IpApplication.getInstance()
                            .getUserId_2());
                    intent.putExtra("token", IpApplication.getInstance()
                            .getSPData("verifyToken"));
                    mContext.startActivity(intent);
                    logUse("cs_flood");
                    break;
                case R.drawable.city_main_road://路况
                    intent = new Intent();
                    ComponentName comp1 = new ComponentName(mActivity,
                            "com.tuhui.fangxun.MainActivity");
                    intent.setComponent(comp1);
                    intent.putExtra("userId", IpApplication.getInstance()
                            .getUserId_2());
                    intent.putExtra("token", IpApplication.getInstance()
                            .getSPData("verifyToken"));
                    mActivity.startActivity(intent);
                    logUse("cssslk");
                    break;
                case R.drawable.city_bmtsweb:
                    intent = new Intent(mContext,
                            NJZXWebActivity.class);
                    String njzxUrl = "";
                    // The page URL comes from the "bmts_url" config entry; without that entry the
                    // url extra is an empty string.
                    if (IpApplication.configMap.containsKey("bmts_url")) {
                        njzxUrl = IpApplication.configMap
                                .get("bmts_url").getValue();
                    }
                    intent.putExtra("url", njzxUrl);
                    intent.putExtra("title", "南京资讯");
                    mActivity.startActivity(intent);
                    logUse("csbmtsweb");
                    break;
                case R.drawable.city_main_gzq:
                    InstallPlugUtil.openGZQ(mContext);
                    logUse("cs_gzq");
                    break;
                case R.drawable.reservation://预约挂号
                    // Real-name state "0" leads to a reservation screen; every other state gets
                    // the same help page, module id "28", that openModule shows.
                    if ("0".equals(IpApplication.getInstance()
                            .getRealNameState()))
                    {
                        // The confirm page appears only when config "is_yygh_ok" equals "1" and
                        // "yygh_alert_content" exists; both other paths open the waiting page.
                        if (IpApplication.configMap
                                .containsKey("is_yygh_ok") && "1".equals(
                                IpApplication.configMap
                                        .get("is_yygh_ok")
                                        .getValue())) {
                            // 显示预约确认的界面
                            if (IpApplication.configMap
                                    .containsKey("yygh_alert_content")) {
                                String alertmsg = IpApplication.configMap
                                        .get("yygh_alert_content")
                                        .getValue();
                                Intent intents = new Intent(
                                        mContext,
                                        ReservationConfirmActivity.class);
                                intents.putExtra("alertmsg", alertmsg);
                                mActivity.startActivity(intents);
                            } else {
                                mActivity.startActivity(new Intent(
                                        mContext,
                                        ReservationWaitingActivity.class));
                            }
                        } else {
                            mActivity.startActivity(new Intent(
                                    mContext, ReservationWaitingActivity.class));
                        }
                    } else {
                        intent = new Intent(mContext,
                                HelpActivity.class);
                        String cardName = "预约挂号";
                        if (IpApplication.moduleMap.containsKey("yyghnew")) {
                            CityModuleEntity cityModuleEntity = IpApplication.moduleMap.get("yyghnew");
                            cardName = cityModuleEntity.getVALUE();
                        }
                        intent.putExtra("moduleid", "28");
                        intent.putExtra("title", cardName);
                        mActivity.startActivity(intent);
                    }
                    // Logged as "csyxgh" on every branch, including the help-page branch.
                    logUse("csyxgh");
                    break;
                case R.drawable.city_webdefault:
                    // Reads the objVerify field that openModule stored, not a message argument, so
                    // it describes the most recent web-module click.
                    if (objVerify != null) {
                        // The web screen gets the module's URL, name, key, znmhFlag, public key
                        // and needAuth value, and the visit is logged under the module's own key.
                        NewMoreDragItemAdapter.ViewHolderNew holder = (
                                NewMoreDragItemAdapter.ViewHolderNew) objVerify;
                        CityMainName cityMainName = holder.getMoudle();
                        String key = cityMainName.getKey();
                        String moudleUrl = cityMainName.getMoudleUrl();
                        String title = cityMainName.getName();
                        String znmhFlag = cityMainName.getZnmhFlag();
                        String publicKey = cityMainName.getPublicKey();
                        String needAuth = cityMainName.getNeedAuth();
                        Intent webIntent = new Intent(
                                mContext,
                                MoudleWebActivity.class);
                        webIntent.putExtra("url", moudleUrl);
                        webIntent.putExtra("title", title);
                        webIntent.putExtra("key", key);
                        webIntent.putExtra("znmhFlag", znmhFlag);
                        webIntent.putExtra("publickey", publicKey);
                        webIntent.putExtra("needAuth", needAuth);
                        mActivity.startActivity(webIntent);
                        logUse(key);
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
