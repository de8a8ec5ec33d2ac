/*
 * Shows a dialog that lists time-based fee entries parsed from the two strings in its TIMEFEE
 * argument array. onViewCreated reads the array, turns it into TimeFee objects through getTimeFee,
 * and gives them to FeeDetailAdapter, which formats totals with this fragment's mDecimalFormat.
 * Without that argument no adapter is set, and only the inflated layout shows.
 */
package com.quarero.newRetailjv.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.quarero.newRetailjv.R
import com.quarero.newRetailjv.model.TimeFee
import java.text.DecimalFormat

class FeeDetailFragment : DialogFragment() {
    /**
     * Keeps at least one integer digit and exactly three decimals, e.g. 1.2 becomes 1.200.
     */
    val mDecimalFormat = DecimalFormat("#0.000")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fee_detail, container)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var args = arguments?.getStringArray("TIMEFEE")
        if(args!=null){
            // Index 0 holds the electricity string and index 1 the service string; an array with
            // fewer than two entries throws here.
            val list = getTimeFee(args[0], args[1])
            view.findViewById<TextView>(R.id.tv_title).text = "收费详情"
            view.findViewById<LinearLayout>(R.id.rl_back).setOnClickListener {
                dismiss()
            }
            val lv = view.findViewById<ListView>(R.id.lv)
            lv.adapter = FeeDetailAdapter(list, list, R.layout.item_fragment_fee, this, args)

        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds fee entries from ";"-separated segments; the service fee is taken
     * per index from [service] only when both strings have the same number of segments.
     */
    fun getTimeFee(electricity: String, service: String): MutableList<TimeFee> {
        val electricitySegments = electricity.split(";")
        val serviceSegments = service.split(";")
        val list = mutableListOf<TimeFee>()
        // Example: segment "A:1,B:0.8" yields businessHour "A" and electricityFee "0.8"; blank
        // segments, such as after a trailing semicolon, are skipped.
        for (i in electricitySegments.indices) {
            val time = electricitySegments[i]
            val fee = TimeFee()
            if (!time.isBlank()) {
                // A non-blank segment without a comma throws on index 1.
                val array = time.split(",")
                fee.businessHour = array[0]
                fee.electricityFee =array[1]
                if (serviceSegments.size == electricitySegments.size) {
                    fee.serviceFee = serviceSegments[i].split(",")[1]
                } else {
                    // TimeFee's setter finds no colon in "0" and stores "0" anyway.
                    fee.serviceFee = "0"
                }
                list.add(fee)
            }
        }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
