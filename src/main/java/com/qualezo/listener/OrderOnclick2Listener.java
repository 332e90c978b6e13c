/*
 * Two callbacks for a GetRecoveryTypesResult2Bean.DataBean.ListBeanX item: one passes position,
 * bean and a string value, the other only position and bean.
 */
package com.qualezo.listener;

import com.qualezo.bean.GetRecoveryTypesResult2Bean;

public interface OrderOnclick2Listener {
    void orderOnclick(int position,
                      GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean,
                      String value);

    void orderDelclick(int position, GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean);
}
