package app.ui.control

/**
 * @desc：条件判断
 */

interface ConditionChecker {
    /*
    * 判断是否符合条件，是：返回true 否：返回false
    * */
    fun check(): Boolean
}
