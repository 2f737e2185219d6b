/*
 * Lazily creates one shared instance from an argument, using double-checked locking. The volatile
 * read lets calls after creation skip the lock, and the second check inside synchronized stops two
 * threads from both creating. The argument only matters on the creating call; later calls get the
 * cached instance whatever they pass, until a subclass calls flush.
 */
package io.mitavik.utils.utils

open class SingletonHolder2<IN : Any, OUT>(creator: (arg: OUT) -> IN) {

  private var creator: ((arg: OUT) -> IN)? = creator

  private val initialCreator: (arg: OUT) -> IN = creator

  @Volatile
  protected var instance: IN? = null
    private set

  protected open fun flush() {
    instance = null
  }

  fun getInstance(arg: OUT): IN {
    val checkInstance = instance
    if (checkInstance != null) {
      return checkInstance
    }

    return synchronized(this) {
      val checkInstanceAgain = instance
      if (checkInstanceAgain != null) {
        checkInstanceAgain
      } else {
        val created = (creator ?: initialCreator).invoke(arg)
        instance = created
        // The initial creator is kept so the instance can be created again after flush.
        creator = null
        created
      }
    }
  }
}
