/*
 * Maps the SDK's color resource ids, stored in R.color with a cdo_ prefix, to shorter camel-case
 * names. Each property just copies the id. The values are resource ids, not colors, so they must
 * be resolved, for example with colorResource in Compose or ContextCompat.getColor.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's color resources under the names its composables use.
 */
object AppColors {
    /**
     * The wic-prefixed ids form one group, with separate spam variants for background and text.
     */
    val wicText = R.color.cdo_wic_text
    val wicActionText = R.color.cdo_wic_action_text
    val wicAvatarBackground = R.color.cdo_wic_avatar_background
    val wicBackground = R.color.cdo_wic_background
    val wicCloseIcon = R.color.cdo_wic_close_icon
    val wicSpamBackground = R.color.cdo_wic_spam_background
    val wicSpamText = R.color.cdo_wic_spam_text
    val spamBackground = R.color.cdo_spam_background
    val accent = R.color.cdo_accent
    val adLimitOverlay = R.color.cdo_ad_limit_overlay
    val background = R.color.cdo_background
    val boxBackground = R.color.cdo_box_background
    val cardBackground = R.color.cdo_card_background
    val cardHeaderBackground = R.color.cdo_card_header_background
    val dismissButtonBorder = R.color.cdo_dismiss_button_border
    /**
     * divider and dividerColor point to two distinct resources, cdo_divider and cdo_divider_color.
     */
    val divider = R.color.cdo_divider
    val dividerColor = R.color.cdo_divider_color
    val expandIconTint = R.color.cdo_expand_icon_tint
    val iconTint = R.color.cdo_icon_tint
    val inputBackground = R.color.cdo_input_background
    val inputIndicator = R.color.cdo_input_indicator
    val inputPlaceholder = R.color.cdo_input_placeholder
    val primaryText = R.color.cdo_primary_text
    val reminderDetailsText = R.color.cdo_reminder_details_text
    /**
     * reminder_icon_tint keeps the underscore form of its resource name, unlike its neighbours.
     */
    val reminder_icon_tint = R.color.cdo_reminder_icon_tint
    val saveButton = R.color.cdo_save_button
    val secondaryText = R.color.cdo_secondary_text
    val textColor = R.color.cdo_text_color
    /**
     * textColorId is a separate resource from textColor.
     */
    val textColorId = R.color.cdo_text_color_id
    /**
     * The weather group likewise has both weatherDivider and weatherDividerColor as separate ids.
     */
    val weatherDivider = R.color.cdo_weather_divider
    val weatherDividerColor = R.color.cdo_weather_divider_color
    val weatherIconTint = R.color.cdo_weather_icon_tint
    val weatherLabel = R.color.cdo_weather_label
    val weatherTextColor = R.color.cdo_weather_text_color
}
