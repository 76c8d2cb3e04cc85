/*
 * Kind of picker a card asks the host to launch.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

enum class LaunchType{
    GET_CONTENT, PICK_CONTACT
}
