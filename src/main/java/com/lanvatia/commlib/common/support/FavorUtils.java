package com.lanvatia.commlib.common.support;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Favor;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fixed favor category list and maps a category type to its color icon.
 */
public class FavorUtils {
    public static final String ADD_FAVOR = "add_favor";
    public static final String MODIFY_FAVOR = "modify_favor";
    /**
     * The stored value is "delet_favor"; compare against this constant rather than a literal.
     */
    public static final String DELETE_FAVOR = "delet_favor";

    /**
     * 创建常规的收藏列表
     * @return 收藏夹list
     */
    public static List<Favor> createFavorList() {
        // The eight favors come in display order. fType equals the position except for the last
        // two: position 7 has fType "8" and position 8 has fType "7", so list.get(6).fType is "8".
        List<Favor> list = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            Favor favor = new Favor();
            favor.isSelect = false;
            favor.fType = "" + i;
            switch (i) {
                case 1:
                    favor.fName = "婚宴";
                    favor.normalIcon = R.mipmap.favor_xi;
                    favor.pressIcon = R.mipmap.favor_select_xi;
                    // Only the first entry starts selected.
                    favor.isSelect = true;
                    favor.selectDrawable = R.drawable.favor_bk_1;
                    break;
                case 2:
                    favor.fName = "白事";
                    favor.normalIcon = R.mipmap.favor_bai;
                    favor.pressIcon = R.mipmap.favor_select_bai;
                    favor.selectDrawable = R.drawable.favor_bk_2;
                    break;
                case 3:
                    favor.fName = "寿宴";
                    favor.normalIcon = R.mipmap.favor_shou;
                    favor.pressIcon = R.mipmap.favor_select_shou;
                    favor.selectDrawable = R.drawable.favor_bk_3;
                    break;
                case 4:
                    favor.fName = "满月";
                    favor.normalIcon = R.mipmap.favor_man;
                    favor.pressIcon = R.mipmap.favor_select_man;
                    favor.selectDrawable = R.drawable.favor_bk_4;
                    break;
                case 5:
                    favor.fName = "乔迁";
                    favor.normalIcon = R.mipmap.favor_qiao;
                    favor.pressIcon = R.mipmap.favor_select_qiao;
                    favor.selectDrawable = R.drawable.favor_bk_5;
                    break;
                case 6:
                    favor.fName = "升学";
                    favor.normalIcon = R.mipmap.favor_sheng;
                    favor.pressIcon = R.mipmap.favor_select_sheng;
                    favor.selectDrawable = R.drawable.favor_bk_6;
                    break;
                case 7:
                    favor.fName = "节日";
                    // Keeps the type, icon and background drawable consistent with getColorIcon,
                    // where 8 maps to favor_color_jieri.
                    favor.fType = "8";
                    favor.normalIcon = R.mipmap.favor_jieri;
                    favor.pressIcon = R.mipmap.favor_select_jieri;
                    favor.selectDrawable = R.drawable.favor_bk_8;
                    break;
                case 8:
                    favor.fName = "其他";
                    favor.fType = "7";
                    favor.normalIcon = R.mipmap.favor_qita;
                    favor.pressIcon = R.mipmap.favor_select_qita;
                    favor.selectDrawable = R.drawable.favor_bk_7;
                    break;
            }
            list.add(favor);
        }
        return list;
    }

    /**
     * 清空收藏夹list的选中状态
     * @param list
     */
    public static void clearSelection(List<Favor> list) {
        // Only isSelect is reset; an empty list is a no-op and a null list throws.
        for (Favor favor : list) {
            favor.isSelect = false;
        }
    }

    /**
     *  根据fType获取彩色icon
     * @param fType
     * @return int
     */
    public static int getColorIcon(int fType) {
        // The lookup is by fType, not list position: 7 is qita and 8 is jieri, matching the
        // swapped entries in createFavorList.
        switch (fType) {
            case 1:
                return R.mipmap.favor_colorxi;
            case 2:
                return R.mipmap.favor_colorbai;
            case 3:
                return R.mipmap.favor_colorshou;
            case 4:
                return R.mipmap.favor_colorman;
            case 5:
                return R.mipmap.favor_colorqiao;
            case 6:
                return R.mipmap.favor_colorsheng;
            case 7:
                return R.mipmap.favor_colorqita;
            case 8:
                return R.mipmap.favor_color_jieri;
        }
        // Any type outside 1 to 8 yields 0, which is not a usable resource id.
        return 0;
    }

    public static void setNeedRefresh(){
        // Stores "1" under "isref" in AppPrefs.
        AppPrefs.getInstance().setCreativeString("isref","1");
    }
}
