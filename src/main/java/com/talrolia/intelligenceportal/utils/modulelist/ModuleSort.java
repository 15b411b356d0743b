/*
 * Builds the city module lists by joining a fixed local catalogue of keys, icons and default names
 * with the server-supplied entities in IpApplication.moduleList. getModuleList creates the
 * catalogue afresh on every call, so renaming items in one call never affects another. The other
 * methods walk moduleList in its own order and keep entries whose CLASSID is 城市, or a given class.
 * They treat MOUDLETYPE "1" as a native module that must match a catalogue key and "2" as a web
 * module built straight from the entity. The server's name, picture URL and flags are copied onto
 * the items.
 */
package com.talrolia.intelligenceportal.utils.modulelist;

import android.content.Context;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSort {
    private static ModuleSort moduleSort;

    /**
     * The instance is created lazily on the first call and shared afterwards; the class itself
     * holds no other state.
     */
    public static ModuleSort getInstance() {
        if (moduleSort == null)
            moduleSort = new ModuleSort();
        return moduleSort;
    }

    /**
     * 获取所有模块列表，并初始化bean
     *
     * @return
     */
    public List<CityMainName> getModuleList(Context context) {
        // A null context or null resources gives null rather than an empty list, and both
        // list-building methods below pass that null on.
        if (context == null || context.getResources() == null) {
            return null;
        }
        // Items are listed in a fixed order, but callers reorder them to follow moduleList. Keys
        // must be unique because matching stops at the first equal key; the two entries with the
        // same default name have different keys.
        List<CityMainName> list = new ArrayList<CityMainName>();
        list.add(new CityMainName("csrdgz", R.drawable.city_main_hotconcern,
                context.getResources().getString(R.string.city_main_hotconcern)));
        list.add(new CityMainName("csbmrx", R.drawable.city_main_telephone,
                context.getResources().getString(R.string.city_main_telephone)));
        list.add(new CityMainName("csbmts", R.drawable.bian_tip,
                context.getResources().getString(R.string.city_main_bianmin_tip)));
        list.add(new CityMainName("csxqcx", R.drawable.school_search,
                context.getResources().getString(R.string.city_main_school)));
        list.add(new CityMainName("cshbcx", R.drawable.city_main_plantsearch,
                context.getResources().getString(R.string.city_main_plantsearch)));
        list.add(new CityMainName("cshc", R.drawable.city_main_trainsearch,
                context.getResources().getString(R.string.city_main_trainsearch)));
        list.add(new CityMainName("cszxc", R.drawable.city_main_bicycle,
                context.getResources().getString(R.string.city_main_bicycle)));

        list.add(new CityMainName("ls_cssfzcx", R.drawable.city_main_identitycard,
                context.getResources().getString(R.string.city_main_identitycard)));
        list.add(new CityMainName("ls_cstmcx", R.drawable.same_name_icon,
                context.getResources().getString(R.string.city_main_same_name_query)));
        list.add(new CityMainName("csxxue", R.drawable.blood_record_btn, context.getResources()
                .getString(R.string.blood_record)));
        list.add(new CityMainName("ls_cs_ybyp", R.drawable.city_main_societyensure, context
                .getResources().getString(R.string.city_main_societyensure)));

        // Some entries use literal names instead of string resources. Server-supplied VALUE text
        // replaces either kind when a caller matches the item.
        list.add(new CityMainName("cssslk", R.drawable.city_main_road, "实时路况"));// 实时路况
        list.add(new CityMainName("csxjbg", R.drawable.city_main_docreport, "医检报告"));// 医检报告
        list.add(new CityMainName("yyghnew", R.drawable.reservation, context.getResources()
                .getString(R.string.reservation)));
        list.add(new CityMainName("cs120", R.drawable.city_main_emergency, context.getResources()
                .getString(R.string.emergency_treatment)));

        list.add(new CityMainName("gjshao", R.drawable.city_scanner, "扫一扫"));
        list.add(new CityMainName("gjsha", R.drawable.city_shua, "刷一刷"));
        list.add(new CityMainName("gjting", R.drawable.city_ting, "听一听"));
        list.add(new CityMainName("yogcgjk", R.drawable.city_cgjk, "场馆监控"));
        list.add(new CityMainName("csiytx", R.drawable.city_iytx, "畅游南京"));

        list.add(new CityMainName("csbmtsweb", R.drawable.city_bmtsweb, "城市资讯"));
        list.add(new CityMainName("csgynj", R.drawable.city_gynj, "光影南京"));

        list.add(new CityMainName("cs_gjcx", R.drawable.city_trafficsearch, "公交出行"));
        list.add(new CityMainName("cs_rbh", R.drawable.city_rbh, "软博会"));
        list.add(new CityMainName("cs_etyy", R.drawable.city_hospital, "移动医疗"));
        list.add(new CityMainName("cs_flood", R.drawable.city_main_fxzh, "防汛指挥"));
        list.add(new CityMainName("cs_gzq", R.drawable.city_main_gzq, "工作圈"));
        list.add(new CityMainName("ls_cs_jkda", R.drawable.ls_cs_jkda, "健康档案"));

        list.add(new CityMainName("ls_cs_tyhd", R.drawable.ls_cs_tyhd_icon, "体育活动"));
        list.add(new CityMainName("ls_cs_tyxh", R.drawable.ls_cs_tyxh_icon, "体育协会"));

        // 停车场
        list.add(new CityMainName("ls_cs_tcc", R.drawable.ls_cs_tcc_icon, "停车场"));

        // 科普知识
        list.add(new CityMainName("ls_cs_kpzs", R.drawable.ls_cs_kpzs_icon, "科普知识"));

        // 健康档案
        list.add(new CityMainName("ls_jkdn_cs", R.drawable.ls_cs_jkda, "健康档案"));

        //溧水手机台
        list.add(new CityMainName("ls_cs_dst", R.drawable.ls_sjt_icon, "溧水手机台"));

        //乡镇预约挂号
        list.add(new CityMainName("ls_jk_yygh", R.drawable.ls_jk_yygh_icon, "乡镇预约挂号"));//预约挂号

        //虚拟养老院
        list.add(new CityMainName("ls_cs_xnyly", R.drawable.ls_cs_xnyly_icon, "虚拟养老院"));//虚拟养老院

        list.add(new CityMainName("ls_bsgj", R.drawable.ls_cs_bsgj, "巴士管家小程序"));//巴士管家小程序
        
        return list;
    }

    public List<List<CityMainName>> getCityModuleNewList(Context context) {

        // Both inner lists are always added, so a non-null result has exactly two groups even when
        // either is empty.
        List<List<CityMainName>> listGroup = new ArrayList<List<CityMainName>>();
        List<CityMainName> list1 = new ArrayList<CityMainName>();// 第一组数据
        List<CityMainName> list2 = new ArrayList<CityMainName>();// 第二组数据

        List<CityMainName> listTemp = getModuleList(context);
        if (listTemp == null) {
            return null;
        }
        // Output order follows moduleList, not the catalogue. An entity is kept only if its
        // CLASSID is 城市, its MOUDLETYPE is "1" and its KEY equals a catalogue key.
        for (int i = 0; i < IpApplication.moduleList.size(); i++) {
            if ("城市".equals(IpApplication.moduleList.get(i).getCLASSID())) {
                for (int j = 0; j < listTemp.size(); j++) {

                    if ("1".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
                            && IpApplication.moduleList.get(i).getKEY().equals(listTemp.get(j).getKey()))
                    {
                        CityMainName tmp = listTemp.get(j);
                        // A null or empty server VALUE leaves the catalogue's default name in
                        // place.
                        if (IpApplication.moduleList.get(i).getVALUE() != null
                                && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
                            // 模块名称有就从API拿
                            tmp.setName(IpApplication.moduleList.get(i).getVALUE());
                        }
                        // Matched keys in this set go to the first group and all others to the
                        // second. Of these keys, only yogcgjk has a catalogue entry, so only it
                        // can reach the first group.
                        if (IpApplication.moduleList.get(i).getKEY().equals("yogqagw")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogqasx")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogjsrc")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogjpb")
                                || IpApplication.moduleList.get(i).getKEY().equals("yoggtjz")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogcgjk")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogmocxx")
                                || IpApplication.moduleList.get(i).getKEY().equals("yogcgdh")
                        ) {
                            list1.add(tmp);
                        } else {
                            list2.add(tmp);
                        }
                        // Matching stops at the first catalogue item with this key, so each entity
                        // contributes at most one item.
                        break;
                    }
                }
            }

        }

        listGroup.add(list1);
        listGroup.add(list2);
        return listGroup;
    }

    /**
     * 这里只是区分出web还是city原生的方法而已
     *
     * @param context
     * @return
     */
    public List<CityMainName> getCityModuleList(Context context) {
        // For each entity, the native check and the web check run one after the other. An entry of
        // type "1" can therefore only come from the catalogue, and one of type "2" is always built
        // new.
        List<CityMainName> listRet = new ArrayList<CityMainName>();
        List<CityMainName> listTemp = getModuleList(context);
        if (listTemp == null) {
            return null;
        }

        CityModuleEntity entity ;
        for (int i = 0; i < IpApplication.moduleList.size(); i++) {
            if ("城市".equals(IpApplication.moduleList.get(i).getCLASSID())) {
                CityMainName tmpItem;
                NEXTLOOP:
                for (int j = 0, count = listTemp.size(); j < count; j++) {
                    if ("1".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
                            && IpApplication.moduleList.get(i).getKEY().equals(listTemp.get(j).getKey())) {
                        tmpItem = listTemp.get(j);
                        entity=IpApplication.moduleList.get(i);
                        if (IpApplication.moduleList.get(i) != null&&IpApplication.moduleList.get(i).getVALUE() != null
                                && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
                            // 模块名称有就从API拿,template有默认，如果后台赋值了以后台为主
                            tmpItem.setName(IpApplication.moduleList.get(i).getVALUE());
                        }
                        // Native items get the picture URL, class id, key and flags but not
                        // MOUDLEURL or MOUDLETYPE, which only web items receive. If two entities
                        // share a key, the same catalogue object is added twice, carrying the
                        // later entity's values.
                        tmpItem.setMoudlePicUrl(entity.getMOUDLEPIC());
                        tmpItem.setCityClassid(entity.getCITYCLASSID());
                        tmpItem.setPublicKey(entity.getPUBLIC_KEY());
                        tmpItem.setZnmhFlag(entity.getRSA_FLAG());
                        tmpItem.setNeedAuth(entity.getAUTHORIZE_FLAG());
                        listRet.add(tmpItem);
                        // The label exits only the inner loop, the same as a plain break, so the
                        // web check below still runs for this entity.
                        break NEXTLOOP;
                    }
                }
            }
            // web模块
            if ("2".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
                    && "城市".equals(IpApplication.moduleList.get(i).getCLASSID())) {
                entity =IpApplication.moduleList.get(i);
                // Web items always get the city_webdefault icon and take VALUE as their name with
                // no fallback, so an empty VALUE gives an empty name.
                CityMainName tmpItem=new CityMainName(entity.getKEY(),R.drawable.city_webdefault,entity.getVALUE());
                tmpItem.setMoudleUrl(entity.getMOUDLEURL());
                tmpItem.setMoudlePicUrl(entity.getMOUDLEPIC());
                tmpItem.setMoudleType(entity.getMOUDLETYPE());
                tmpItem.setCityClassid(entity.getCITYCLASSID());
                tmpItem.setPublicKey(entity.getPUBLIC_KEY());
                tmpItem.setZnmhFlag(entity.getRSA_FLAG());
                tmpItem.setNeedAuth(entity.getAUTHORIZE_FLAG());
                listRet.add(tmpItem);
            }
        }

        return listRet;
    }

    /**
     * 该方法对web类型的模块进行分发，分别放到给出的class中，通过key分拣
     *
     * @param context
     * @param key
     * @return
     */
    public List<CityMainName> getWebModuleList(Context context, String key) {
        // The context is not used. The key must be non-null because key.equals is called on it,
        // and entities are matched by CLASSID equal to the key and MOUDLETYPE "2".
        List<CityMainName> listRet = new ArrayList<CityMainName>();
        for (int i = 0; i < IpApplication.moduleList.size(); i++) {
            CityModuleEntity tmpModule = IpApplication.moduleList.get(i);
            if ("2".equals(tmpModule.getMOUDLETYPE()) && key.equals(tmpModule.getCLASSID())) {
                CityModuleEntity entity = IpApplication.moduleList.get(i);
                // Unlike getCityModuleList, only the URL, picture URL and type are copied here;
                // the class id, public key and flags stay unset.
                CityMainName tmpItem=new CityMainName(entity.getKEY(),R.drawable.city_webdefault,entity.getVALUE());
                tmpItem.setMoudleUrl(entity.getMOUDLEURL());
                tmpItem.setMoudlePicUrl(entity.getMOUDLEPIC());
                tmpItem.setMoudleType(entity.getMOUDLETYPE());
                listRet.add(tmpItem);
            }
        }
        return listRet;
    }

}
