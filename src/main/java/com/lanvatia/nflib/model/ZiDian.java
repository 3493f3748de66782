/*
 * Dictionary response: a name and a result list of ResultBean entries. Each entry is both a
 * LitePal DataSupport row and a Parcelable. Entries compare equal by id, name and code. conver
 * turns an entry into a StatisticsModel click record stamped with the session's area.
 */
package com.lanvatia.nflib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZiDian {


    /**
     * name : VillageForm
     * result : [{"id":53,"code":"GWSFLB","name":"脱贫攻坚","description":"岗位设置分类"}]
     */

    public String name;
    /**
     * Starts empty, so iterating a response whose list was never filled does not hit a null.
     */
    public List<ResultBean> result = new ArrayList<>();

    public static class ResultBean extends DataSupport implements Parcelable {
        /**
         * id : 53
         * code : GWSFLB
         * name : 脱贫攻坚
         * description : 岗位设置分类
         */

        public int id;
        public String code;
        public String name;
        public String description;
        /**
         * isSelect, icon and resId are carried across parcels but take no part in equals or
         * hashCode.
         */
        public boolean isSelect = false;
        public ArrayList<String> icon = new ArrayList<>();
        public int resId;//本地图标资源
        public int level;
        public int sort;
        public String parentcode;
        public int parentid;

        /**
         * First icon URL, or "" when the list is null or empty.
         */
        public String getFirstIcon() {
            if (icon == null || icon.size() == 0) {
                return "";
            }
            return icon.get(0);
        }

        /**
         * Builds a new StatisticsModel and does not save it. code, name and description are
         * copied, actionType is set to AppConfig.ActionType.CLICK and region comes from
         * UserSession.getAreaId(). id and num keep their default of 0.
         */
        public StatisticsModel conver() {
            StatisticsModel statisticsModel = new StatisticsModel();
            statisticsModel.code = this.code;
            statisticsModel.description = this.description;
            statisticsModel.name = this.name;
            statisticsModel.actionType = AppConfig.ActionType.CLICK;
            statisticsModel.region = UserSession.getAreaId();
            return statisticsModel;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) {
                return true;
            }
            // The getClass comparison means an instance of a subclass is never equal to a plain
            // ResultBean. Matching then needs the same id plus null-safe equal name and code.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            return this.id == (((ResultBean) o).id)
                    && (this.name == null ? ((ResultBean) o).name == null : this.name.equals(((ResultBean) o).name))
                    && (this.code == null ? ((ResultBean) o).code == null : this.code.equals(((ResultBean) o).code));
        }

        @Override
        public int hashCode() {
            // Uses the same three fields that equals compares, so equal beans hash alike. For
            // example, id 53 with null name and code gives (53 + 31) * 31 = 2604.
            return (id + 31) * 31 + (name == null ? 0 : name.hashCode()) + (code == null ? 0 : code.hashCode());
        }

        public ResultBean(String code, String name) {
            // Only code and name come from the arguments. id stays 0 and icon stays the empty list
            // created at declaration.
            this.code = code;
            this.name = name;
            this.description = description;
        }

        public ResultBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is name, id, code, description, level, sort, parentcode, parentid,
            // isSelect as one byte, icon, resId. The Parcel constructor must read in exactly this
            // order.
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeString(this.code);
            dest.writeString(this.description);
            dest.writeInt(this.level);
            dest.writeInt(this.sort);
            dest.writeString(this.parentcode);
            dest.writeInt(this.parentid);
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.icon);
            dest.writeInt(this.resId);
        }

        protected ResultBean(Parcel in) {
            this.name = in.readString();
            this.id = in.readInt();
            this.code = in.readString();
            this.description = in.readString();
            this.level = in.readInt();
            this.sort = in.readInt();
            this.parentcode = in.readString();
            this.parentid = in.readInt();
            this.isSelect = in.readByte() != 0;
            // The icon list is rebuilt as a new list from the parcel.
            this.icon = in.createStringArrayList();
            this.resId = in.readInt();
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }

}
