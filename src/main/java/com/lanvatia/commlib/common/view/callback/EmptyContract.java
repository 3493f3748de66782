/*
 * Empty presenter and view pair that only inherits the Loadable and BaseView bases.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface EmptyContract {

    interface EmptyPresenter extends Loadable {


    }

    interface EmptyView extends BaseView {


    }

}
