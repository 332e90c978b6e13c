/*
 * Same two-callback shape as OrderOnclick2Listener, but for
 * GetRecoveryTypesResultBean.DataBean.ListBean items.
 */
package com.qualezo.listener;

import com.qualezo.bean.GetRecoveryTypesResultBean;

public interface OrderOnclickListener {
    void orderOnclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean,String value);

    void orderDelclick(int position, GetRecoveryTypesResultBean.DataBean.ListBean bean);
}
