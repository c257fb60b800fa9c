package mapper

import app.ui2.UserSocialProfile
import xml.ServerResponse

/**
 * Reads the user's profile from a get-user-profile reply: its user-profile element, or the reply
 * itself when there is none. The full name is the first and last names joined by a space.
 */
class MapperToProfile : ResponseMapper<UserSocialProfile>() {
    override fun map(response: ServerResponse): UserSocialProfile {
        val profile = response.find("user-profile") ?: response
        val fullName = listOfNotNull(profile.value("first-name"), profile.value("last-name"))
            .filter { it.isNotBlank() }
            .joinToString(" ")
        return UserSocialProfile(
            logonName = profile.value("logon-name"),
            fullName = fullName.ifEmpty { null },
            profilePhotoUrl = profile.value("profile-photo-url"),
            userName = profile.value("user-name"),
        )
    }
}
