/*
 * Connects a view that shows the current type info with a changeable flag, the list of type
 * choices and an errno-and-message result, with a presenter that loads types by address, saves a
 * type for an article and updates a form's type with an enable flag.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.FormsBean;

import java.util.List;

public interface ExistTypeContract {
    interface View2 extends Marker2 {
        void showExistType(ExistTypeInfos infos, boolean isChangeable);

        void showTypeList(List<FormsBean.Form> types);

        void showResult(int errno, String message);
    }

    interface Presenter extends Loadable {
        void saveExistType(String article, String typeId);

        void updateExistType(String formId, String typeId, boolean enable);

        void loadExistTypes(String address);
    }
}
