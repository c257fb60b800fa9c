/*
 * Checks that the application Robolectric builds for these tests carries the package name this
 * module expects.
 */
package com.evsanor.kwongwah.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun runsUnderTheManifestsPackage() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("com.evsanor.kwongwah.android", context.packageName)
    }
}
