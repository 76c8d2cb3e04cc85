/*
 * Function object that returns SharedInstance each time it is invoked.
 */
package com.calldorado.lookup.dispatch2

object SharedInstanceProvider : () -> Any {
    
    override fun invoke(): Any = SharedInstance
}
