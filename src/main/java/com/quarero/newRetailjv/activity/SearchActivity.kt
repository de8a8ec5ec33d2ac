/*
 * Runs a keyword search screen for either charging stations or parking lots, chosen by the
 * IS_POWER_PAGE intent extra. The caller also supplies a LatLng, which every query sends along.
 * Each query collects the typed key, the spinner sort choice and, for stations, the AC/DC checkbox
 * state, then hands them to ParkingChargePresenter. The presenter calls back through the
 * ParkMapView methods. Those callbacks refill the backing list shown by lv and swap it in for the
 * history list, while non-empty keys are saved to SearchHistoryDao under a per-mode table name.
 * Tapping a result returns it to the caller through setResult and ends the activity.
 */
package com.quarero.newRetailjv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.quarero.newRetailjv.R
import com.quarero.newRetailjv.adapter.BasicListAdapter
import com.quarero.newRetailjv.db.SearchHistoryDao
import com.quarero.newRetailjv.view2.ParkMapView
import com.quarero.newRetailjv.model.ParkDetailInfo
import com.quarero.newRetailjv.model.ParkLocationInfo
import com.quarero.newRetailjv.model.ParkTips
import com.quarero.newRetailjv.model.PowerLocationInfo
import com.quarero.newRetailjv.presenter.ParkingChargePresenter
import kotlinx.android.synthetic.main.activity_search.*
import java.io.Serializable
import java.text.DecimalFormat

/**
 * Only one of the two result adapters is ever initialised, depending on isPowerPage, so code
 * touching lv_adapter or lv_adapter_park must stay inside the matching branch.
 */
class SearchActivity : BaseActivity(), ParkMapView {
    /**
     * Set when the keyboard search action fires, so that the next tap on the search box is ignored
     * once instead of switching back to the history list.
     */
    private var isEditorAction = false
    /**
     * Derived from the two checkboxes: both checked or both unchecked give 0, only DC gives 1,
     * only AC gives 2.
     */
    private var chargeType = 0// 1-直流，2-交流,默认取全部勾选为0
    private  var isLoading = false
    /**
     * Swallows the first spinner selection callback, which arrives after the adapter is attached,
     * so that onCreate's own query is not sent twice.
     */
    private  var isFirst = true
    private  var isLocating = false
    private  var isPowerPage = false
    private lateinit var mHeaderView: View
    private lateinit var historyDao: SearchHistoryDao
    private lateinit var findPowerPresenter: ParkingChargePresenter
    private lateinit var latLng: LatLng
    private lateinit var lv_adapter: BasicListAdapter<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean>
    private lateinit var lv_history_adapter: ArrayAdapter<String>
    private lateinit var lv_adapter_park: BasicListAdapter<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean>
    /**
     * filter is sent only with station searches and filter_distance only with parking searches;
     * both persist between queries until getFilter overwrites them.
     */
    private var filter = ""
    private var filter_distance = ""

    /**
     * Replaces the station list wholesale on the UI thread; notifyDataSetChanged still runs on an
     * empty result so stale rows disappear.
     */
    override fun showChargingStations(data: List<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean>) {
        hideLoading()
        runOnUiThread {
            mDatas.clear()
            mDatas.addAll(data)
            lv_history.visibility = View.GONE
            lv.visibility = View.VISIBLE
            if (mDatas.size == 0) {
                showError("搜索区域无结果!")
            }
            lv_adapter.notifyDataSetChanged()
        }

    }

    override fun showFlag(s: String?, flag: Boolean) {
    }

    private var selectText = "默认"
    private var table_name = ""
    /**
     * Same flow as the station callback, but the list is cleared first and refilled only when
     * results exist.
     */
    override fun showParkingLots(parkInfos: List<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean>) {
        hideLoading()
        runOnUiThread {
            mDatas_park.clear()
            lv_history.visibility = View.GONE
            lv.visibility = View.VISIBLE
            if (parkInfos.size == 0) {
                showError("搜索区域无结果!")
            } else {
                mDatas_park.addAll(parkInfos)
            }
            lv_adapter_park.notifyDataSetChanged()
        }

    }

    override fun showCode(code: Int, respMsg: String) {
    }

    override fun showParkDetailInfo(bean: ParkDetailInfo.DataBeanX.DataBean?) {
    }

    override fun showTips(tips: ParkTips?) {
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findPowerPresenter = ParkingChargePresenter(this)
        // The LatLng extra is required; latLng is lateinit and is read by every query.
        latLng = intent.getParcelableExtra<LatLng>("LatLng")
        isPowerPage = intent.getBooleanExtra("IS_POWER_PAGE",false)
        if (!isPowerPage) {
            rl_cb.visibility = View.GONE
            tv_parktips.visibility = View.VISIBLE
            // table_name selects which history table initData, the header delete button and query
            // use.
            table_name = "park"
        } else {
            rl_cb.visibility = View.VISIBLE
            tv_parktips.visibility = View.GONE
            table_name = "charge"
        }
        initSpinner()
        // initList must run before initData, which fills lv_history_adapter created here.
        initList()
        initData()
        if (!isPowerPage) {
            et_search.hint = "搜索附近停车场"
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus is force-unwrapped, so this throws if no view holds focus when the
                // search action fires.
                imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                isEditorAction = true
                query()
            }
            // Returning false lets the editor's default action handling continue after the query.
            false
        }
        et_search.setOnClickListener {
            if (isEditorAction) {
                isEditorAction = false
                return@setOnClickListener
            }
            // A plain tap reloads history from the DAO and shows it in place of the results.
            initData()
            lv_history.visibility = View.VISIBLE
            lv.visibility = View.GONE
        }
        rl_search.setOnClickListener {
            query()
        }
        // Runs an initial search with whatever text the box holds, normally an empty key, as soon
        // as the screen opens.
        query()
    }

    /**
     * 初始化历史数据
     */
    private fun initData() {
        // Reads the history for the current table_name and replaces the adapter contents; safe to
        // call repeatedly.
        historyDao = SearchHistoryDao.getInstance()
        val hisData = historyDao.getHistory(table_name)
        lv_history_adapter.clear()
        lv_history_adapter.addAll(hisData)

    }

    /**
     * init list
     */
    private fun initList() {
        lv_history_adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        lv_history.adapter = lv_history_adapter
        // lv_history has a header view at position 0, so items are offset by one: tapping position
        // 3 loads history item 2 and searches for it.
        lv_history.setOnItemClickListener { parent, view, position, id ->
            if (position == 0) {
                return@setOnItemClickListener
            }
            et_search.setText(lv_history_adapter.getItem(position - 1) as String)
            query()
        }
        mHeaderView = initHeaderView()
        lv_history.addHeaderView(mHeaderView)
        if(isPowerPage){
        lv_adapter = object : BasicListAdapter<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean>(mDatas, R.layout.item_search) {
            override fun bindView(station: PowerLocationInfo.DataBeanX.DataBean.StationinfosBean, holder: BasicListAdapter.ListViewHolder) {
                val distance = holder.findView(R.id.tv_distance) as TextView
                val tv_name = holder.findView(R.id.tv_name) as TextView
                val tv_price = holder.findView(R.id.tv_price) as TextView
                val tv_location = holder.findView(R.id.tv_location) as TextView
                val tv_total = holder.findView(R.id.tv_total_value) as TextView
                val tv_left = holder.findView(R.id.tv_left_value) as TextView
                tv_name.text = station.stationName
                tv_location.text = station.address
                // Station distance is in kilometres: 0.35 shows as "350.00m" and 2.5 as "2.50km".
                distance.text = if (station.distance < 1) {
                    mDecimalFormat.format(station.distance * 1000) + "m"
                } else {
                    mDecimalFormat.format(station.distance) + "km"
                }
                val detail_info = station.detail_info
                // The price is compared as text, so only the exact string "0.00" gives the
                // unknown-price label.
                tv_price.text = if (TextUtils.equals(detail_info.price, "0.00")) "价格:未知" else " 约" + detail_info.price + "元/度"
                // DC availability goes into the tv_total_value field and AC availability into the
                // tv_left_value field.
                tv_total.text = getHtmlString(station.getDCAvailableNumber(), station.getDCTotalNumber())
                tv_left.text = getHtmlString(station.getACAvailableNumber(), station.getACTotalNumber())
            }
        }
        lv.adapter = lv_adapter
        }else{
            lv_adapter_park = object : BasicListAdapter<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean>(mDatas_park, R.layout.item_search_park) {
                override fun bindView(park: ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean, holder: BasicListAdapter.ListViewHolder) {
                    val distance = holder.findView(R.id.tv_distance) as TextView
                    val tv_name = holder.findView(R.id.tv_name) as TextView
                    val tv_price = holder.findView(R.id.tv_price) as TextView
                    val tv_location = holder.findView(R.id.tv_location) as TextView
                    val tv_park_value_status = holder.findView(R.id.tv_park_value_status) as TextView
                    val tv_pay_type = holder.findView(R.id.tv_pay_type) as TextView
                    val tv_park_type = holder.findView(R.id.tv_park_type) as TextView
                    // Parking distance is in metres: 850 shows as "850.00m"; values of 1000 or
                    // more are divided by 1000 and shown with "km".
                    val distance_out = if (park.distance < 1000) {
                        mDecimalFormat.format(park.distance) + "m"
                    } else {
                        mDecimalFormat.format(park.distance / 1000) + "km"
                    }
                    // A signedStatus of "1" appends a suffix to the park name.
                    tv_name.text = if ("1" == park.signedStatus) park.parkName + "  智慧停车场" else "${park.parkName}"
                    tv_location.text = park.address
                    tv_park_value_status.text = when (park.capacityStatus) {
                        "0" -> "车位充足"
                        "1" -> "车位紧张"
                        "2" -> "车位已满"
                        "3" -> "车位不可用"
                        else -> ""
                    }
                    tv_park_type.text = when (park.parkType) {
                        "1" -> "地上"
                        "2" -> "地下"
                        "3" -> "地上+地下"
                        else -> "停车场类型:未知"
                    }
                    tv_pay_type.text = when (park.payType) {
                        "1" -> "支持电子支付"
                        "2" -> "不支持电子支付"
                        else -> "支付方式:未知"
                    }
                    distance.text = distance_out
                    // An exact 0.00 average price shows the unknown label; any other value is
                    // formatted to two decimals per hour.
                    tv_price.text = if (park.avgCostPrecise == 0.00) {
                        "价格:未知"
                    } else {
                        "约" + mDecimalFormat.format(park.avgCostPrecise) + "元/小时" }

                }
            }
            lv.adapter = lv_adapter_park
        }
        // lv has no header view, so position indexes the backing list directly; the list read
        // matches the one bound to the active adapter.
        lv.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            if (isPowerPage) {
                intent.putExtra("STATION", mDatas[position] as Serializable)
            } else {
                intent.putExtra("STATION", mDatas_park[position] as Serializable)
            }
            // Returns the chosen item under the "STATION" key with result code 321, which the
            // caller must check for.
            setResult(321, intent)
            finish()
        }
    }

    /**
     * Property initialisers run during construction, before onCreate, so this formatter is ready
     * when initList binds rows even though it is declared later.
     */
    private val mDecimalFormat = DecimalFormat("#0.00")
    private fun initHeaderView(): View {
        val headerView = View.inflate(this, R.layout.item_search_head, null)
        // historyDao is assigned in initData after this header is built, but the listener only
        // reads it on a later tap.
        headerView.findViewById<View>(R.id.iv_del).setOnClickListener {
            historyDao.clearHistory(table_name)
            lv_history_adapter.clear()
        }
        return headerView
    }

    /**
     * 上方spinner
     */
    private fun initSpinner() {

        // The parking mode and the station mode load different string-array resources for the sort
        // spinner.
        val adapter = if (!isPowerPage) {
            ArrayAdapter.createFromResource(this, R.array.select_park, android.R.layout.simple_spinner_item)
        } else {
            ArrayAdapter.createFromResource(this, R.array.select_distance, android.R.layout.simple_spinner_item)
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        if (isPowerPage){
        // Each checkbox recomputes chargeType from its own new state and the other box, then
        // re-queries: checking AC while DC is unchecked gives 2; then checking DC too gives 0.
        cb_ac.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (cb_dc.isChecked) {
                    chargeType = 0
                } else {
                    chargeType = 2
                }
            } else {
                if (cb_dc.isChecked) {
                    chargeType = 1
                } else {
                    chargeType = 0
                }
            }
            query()
        }
        cb_dc.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (cb_ac.isChecked) {
                    chargeType = 0
                } else {
                    chargeType = 1
                }
            } else {
                if (cb_ac.isChecked) {
                    chargeType = 2
                } else {
                    chargeType = 0
                }
            }
            query()
        }}
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (isFirst) {
                    isFirst = false
                    return
                }
                // The selected label is stored as text and mapped to filter strings in getFilter
                // on the next query.
                selectText = adapter.getItem(position).toString()
                query()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Maps selectText to filters: "距离" sets "Sort:distance" for stations or "distance" for
     * parking, "价格" sets "Sort:price", "智能" clears filter_distance, and anything else, including
     * the initial "默认", sets "Sort:default".
     */
    private fun getFilter() {
        if (selectText == "距离") {
            if(isPowerPage){
                filter = "Sort:distance"}else{

                filter_distance ="distance"}
        } else if (selectText == "价格") {
            filter = "Sort:price"
        } else if (selectText == "智能") {
            filter_distance =""
        } else {
            filter = "Sort:default"
        }
    }

    /**
     * 查询处理
     */
    private fun query() {
        // Shows progress before the asynchronous call; the result callbacks call hideLoading.
        showProgress()
        getFilter()
        val search = et_search.text.toString()
        val key = search.trim()
        // Station searches carry chargeType and filter, while parking searches pass a fixed 3 and
        // filter_distance; both send an empty string in the third argument.
        if (isPowerPage){
        findPowerPresenter.searchChargingStations(key, latLng, "", chargeType, filter)}else{
        findPowerPresenter.searchParkingLots(key, latLng, "", 3, filter_distance)
        }
        // Only non-blank trimmed keys are saved, so the initial empty query adds no history entry.
        if (!TextUtils.isEmpty(key)) {

            if (isPowerPage){
            historyDao.saveSearch(key,table_name)}else{
            historyDao.saveSearch(key,table_name)}

        }

    }

    /**
     * For 3 available out of 10 it renders a grey label followed by an orange "3/10".
     */
    private fun getHtmlString(availableNumber: Int, totalNumber: Int): Spanned {
        return Html.fromHtml("<font color='#222222'> 可用&nbsp&nbsp</font><font color='#ff5600'>$availableNumber/$totalNumber</font>")
    }

    private val mHistories: MutableList<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean> = ArrayList()
    /**
     * The adapters hold these same list instances, so callbacks mutate them in place and then
     * notify rather than replacing them.
     */
    private val mDatas: MutableList<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean> = ArrayList()
    private val mDatas_park: MutableList<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean> = ArrayList()

}
