/*
 * Joins strings with commas and no spaces, so ["a","b"] gives "a,b"; a null or empty list gives
 * "{NONE}".
 */
package io.mitavik.utils.utils

class ListJoiner {

  companion object {

    fun joinList(list: List<String>?): String {
      if (list.isNullOrEmpty()) return "{NONE}"
      var result = ""
      for (x in 0 until list.size) {
        if (x > 0) result += ","
        result += list[x]
      }
      return result
    }
  }
}
