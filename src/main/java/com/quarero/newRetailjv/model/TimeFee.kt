/*
 * Holds one fee period whose setters keep the text before a colon for the hour and after it for
 * fees; totalFee sums both fees.
 */
package com.quarero.newRetailjv.model

class TimeFee {

    var businessHour: String? = "0"
        set(value) {
            field = value?.substringBefore(":")
        }
    var serviceFee: String? = "0"
        set(value) {
            field = value?.split(":")?.run {
                // Needs exactly one colon: "B:0.8" stores "0.8", while "0.8" or null stores "0".
                if (this.size == 2) {
                    value.split(":")[1]
                } else {
                    "0"
                }
            } ?: "0"
        }
    var electricityFee: String? = "0"
        set(value) {
            field = value?.split(":")?.run {
                if (this.size == 2) {
                    value.split(":")[1]
                } else {
                    "0"
                }
            } ?: "0"
        }
    val totalFee: Float
        get() {
            return electricityFee!!.toFloat() + serviceFee!!.toFloat()
        }

}
