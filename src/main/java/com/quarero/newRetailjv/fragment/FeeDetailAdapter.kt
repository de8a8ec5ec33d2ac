/*
 * Binds each TimeFee row to a list item showing its business hour, its electricity and service fee
 * per unit, and the summed total formatted through the owning fragment's three-decimal format.
 */
package com.quarero.newRetailjv.fragment

import android.widget.TextView
import com.quarero.newRetailjv.R
import com.quarero.newRetailjv.adapter.BasicListAdapter
import com.quarero.newRetailjv.model.TimeFee

class FeeDetailAdapter(list: MutableList<TimeFee>,
                       rows: MutableList<TimeFee>,
                       res: Int, val fragment: FeeDetailFragment,val args:Array<String>
) :
        BasicListAdapter<TimeFee>(rows, res) {

    override fun bindView(item: TimeFee, basicViewHolder: BasicListAdapter.ListViewHolder) {
        val tv_time = basicViewHolder.findView(R.id.tv_time) as TextView
        val tv_fee = basicViewHolder.findView(R.id.tv_fee) as TextView
        val tv_total = basicViewHolder.findView(R.id.tv_total) as TextView
        tv_time.text = item.businessHour
        tv_fee.text = "电价: ${item.electricityFee}元/度 服务费: ${item.serviceFee}元/度"
        // totalFee adds both fee strings as floats, so a non-numeric fee throws here; e.g. fees
        // 0.8 and 0.4 display as 1.200.
        tv_total.text = "约${fragment.mDecimalFormat.format(item.totalFee)}元/度"
    }
}
