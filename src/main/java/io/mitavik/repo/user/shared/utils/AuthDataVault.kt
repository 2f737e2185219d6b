/*
 * Storage contract for login credentials and the user id.
 */
package io.mitavik.repo.user.shared.utils

interface AuthDataVault {

    var username: String?

    var password: String?

    var userId: Int

    fun setUsernameAndPassword(userName: String, password: String)
}
