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
    val mDecimalFormat = DecimalFormat("#0.000")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_fee_detail, container)
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Expects at least two strings under "TIMEFEE": electricity segments first, service
        // segments second; fewer makes the index reads throw.
        var args = arguments?.getStringArray("TIMEFEE")
        if(args!=null){
            val str1 = args[0]
            val str2 = args[1]
            val array1 = getTimeFee(str1, str2)
            val list = array1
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
     * per index from [s] only when both strings have the same number of segments.
     */
    fun getTimeFee(e: String, s: String): MutableList<TimeFee> {
        val array1 = e.split(";")
        val array2 = s.split(";")
        val list = mutableListOf<TimeFee>()
        for (i in array1.indices) {
            val time = array1[i]
            val fee = TimeFee()
            // Blank segments, such as the one after a trailing ";", are skipped rather than added
            // as empty rows.
            if (!time.isBlank()) {
                // Each segment is "hour,fee", e.g. "08:00-12:00,x:0.5"; a segment without a comma
                // throws on the second index.
                val array = time.split(",")
                fee.businessHour = array[0]
                fee.electricityFee =array[1]
                // Pairing by index only holds when both lists align; otherwise every row's service
                // fee falls back to "0".
                if (array2.size == array1.size) {
                    fee.serviceFee = array2[i].split(",")[1]
                } else {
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
