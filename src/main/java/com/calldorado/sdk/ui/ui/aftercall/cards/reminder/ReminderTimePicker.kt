/*
 * Builds a three-wheel picker for choosing a reminder time: a day wheel of relative date labels
 * starting today, an hour wheel from 00 to 23 and a minute wheel in five-minute steps. The
 * constructor inflates the wheels into container, fills their data, positions them on the given
 * time and reports that time once through onTimeChanged. After that, every wheel selection
 * rebuilds a timestamp from the three positions via computeSelectedTime and passes it to
 * onTimeChanged. setSelectedTime moves the wheels onto any timestamp, rounding minutes down to the
 * five-minute step.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.calldorado.sdk.databinding.WheelPickerBinding
import com.calldorado.sdk.util.formatRelativeDate
import java.util.Calendar

class ReminderTimePicker(
    private val context: Context,
    timeToShow: Long,
    onTimeChanged: (time: Long) -> Unit
) {
    private var binding: WheelPickerBinding? = null
    private var selectedTime = timeToShow
    var container = FrameLayout(context)
    private set
    // Scroll bounds of each wheel; they move by one step whenever the scroll offset leaves them
    private var dayStep = 86
    private var dayMax = 86
    private var dayMin = -86
    private var hourStep = 86
    private var hourMax = 86
    private var hourMin = -86
    private var minuteStep = 86
    private var minuteMax = 86
    private var minuteMin = -86
    /**
     * Only dayCount - 2 labels are built from this value, that is 28 days.
     */
    private val dayCount = 30

    init {
        container = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        // When no inflater is available, binding stays null, the container stays empty and
        // onTimeChanged is never called.
        if (inflater != null) {
            binding = WheelPickerBinding.inflate(inflater)

            binding?.firstWheelPicker?.setOnWheelChangeListener(object :
                WheelPicker.OnWheelChangeListener {
                override fun onWheelScrollStateChanged(state: Int) {
                    // not required background action
                }

                override fun onWheelSelected(position: Int) {
                    onTimeChanged(computeSelectedTime())

                }

                override fun onWheelScrolled(offset: Int) {
                    // Shifts this wheel's window by one step; for example, an offset of 90 moves
                    // the bounds from -86..86 to 0..172.
                    if (offset > dayMax) {
                        dayMax += dayStep
                        dayMin += dayStep
                    } else if (offset < dayMin) {
                        dayMax -= dayStep
                        dayMin -= dayStep
                    }
                }
            })

            binding?.secondWheelPicker?.setOnWheelChangeListener(object :
                WheelPicker.OnWheelChangeListener {
                override fun onWheelScrollStateChanged(state: Int) {

                }

                override fun onWheelSelected(position: Int) {
                    onTimeChanged(computeSelectedTime())

                }

                override fun onWheelScrolled(offset: Int) {
                    if (offset > hourMax) {
                        hourMax += hourStep
                        hourMin += hourStep
                    } else if (offset < hourMin) {
                        hourMax -= hourStep
                        hourMin -= hourStep
                    }
                }
            })

            binding?.thirdWheelPicker?.setOnWheelChangeListener(object :
                WheelPicker.OnWheelChangeListener {
                override fun onWheelScrollStateChanged(state: Int) {

                }

                override fun onWheelSelected(position: Int) {

                    onTimeChanged(computeSelectedTime())

                }

                override fun onWheelScrolled(offset: Int) {
                    if (offset > minuteMax) {
                        minuteMax += minuteStep
                        minuteMin += minuteStep
                    } else if (offset < minuteMin) {
                        minuteMax -= minuteStep
                        minuteMin -= minuteStep
                    }
                }
            })

            val datex = buildDayLabels()
            val dataY = arrayListOf<String>(
                "00",
                "01",
                "02",
                "03",
                "04",
                "05",
                "06",
                "07",
                "08",
                "09",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                "19",
                "20",
                "21",
                "22",
                "23"
            )
            val dataZ = arrayListOf<String>()
            // Twelve labels from 00 to 55, so a minute wheel position times 5 gives the minute
            // value.
            for (i in 0..59 step 5) {
                dataZ.add(String.format("%02d", i))
            }
            binding?.firstWheelPicker?.setData(datex)
            binding?.secondWheelPicker?.setData(dataY)
            binding?.thirdWheelPicker?.setData(dataZ)

            // This must run after setData, because positions are set on filled wheels and the day
            // lookup searches the first wheel's labels.
            binding?.apply {
                setSelectedTime(selectedTime)
                container.addView(root, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }

            // Reports the time as passed in, not the value rebuilt from the wheels, so a minute of
            // 37 is reported unrounded while the wheel shows 35.
            onTimeChanged(selectedTime)
        }
    }

    /**
     * Starts from the current moment, overwrites hour and minute from the wheels, then adds the
     * day offset; for example, day 2, hour 14 and minute position 6 give 14:30:00 two days from
     * today. Calendar.add carries across month and year ends, and milliseconds are kept from the
     * current moment. If any wheel is missing, the current time is returned unchanged.
     */
    private fun computeSelectedTime(): Long {
        val calendar = Calendar.getInstance()
        val indexY = binding?.secondWheelPicker?.currentItemPosition
        val indexM = binding?.thirdWheelPicker?.currentItemPosition
        val indexD = binding?.firstWheelPicker?.currentItemPosition

        if (indexD != null && indexM != null && indexY != null) {
            calendar.set(Calendar.HOUR_OF_DAY, indexY)
            calendar.set(Calendar.MINUTE, indexM * 5)
            calendar.add(Calendar.DAY_OF_YEAR, indexD)
            calendar.set(Calendar.SECOND, 0)
        }

        return calendar.timeInMillis
    }


    private fun buildDayLabels(): List<String> {
        val items = mutableListOf<String>()
        val calendar = Calendar.getInstance()

        // Label i is the date i days after today, so a label's position equals the day offset that
        // computeSelectedTime adds.
        for (i in 0 until dayCount-2) {
            items += formatRelativeDate(context, calendar.timeInMillis)
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return items
    }

    fun setSelectedTime(date: Long) {
        this.selectedTime = date

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        val calendarToday = Calendar.getInstance()
        val indexY = calendar[Calendar.HOUR_OF_DAY]
        // Integer division rounds down, so minute 37 selects position 7, which is shown as 35.
        val indexM = calendar[Calendar.MINUTE] / 5

        val DAY_OF_YEAR = calendar[Calendar.DAY_OF_YEAR]
        val DAY_OF_YEAR_TODAY = calendarToday[Calendar.DAY_OF_YEAR]

        // Compares day of year only. Today and tomorrow map straight to positions 0 and 1. Other
        // dates are found by matching their formatted label against the wheel's data, and 0 is
        // used only when the wheel or its data is null.
        var indexD = when {
            DAY_OF_YEAR == DAY_OF_YEAR_TODAY -> 0
            calendar[Calendar.DAY_OF_YEAR]-1 == calendarToday[Calendar.DAY_OF_YEAR] -> 1
            else -> binding?.firstWheelPicker?.data?.indexOf(
                formatRelativeDate(
                    context, calendar.timeInMillis
                )
            ) ?: 0
        }


        binding?.secondWheelPicker?.setSelectedItemPosition(indexY, false)
        binding?.thirdWheelPicker?.setSelectedItemPosition(indexM, false)
        binding?.firstWheelPicker?.setSelectedItemPosition(indexD, false)

    }


}
