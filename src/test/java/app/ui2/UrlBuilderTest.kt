/*
 * Checks that UrlBuilder.buildUrl writes query parameters in the fixed order cid, v, date, page,
 * width, ticket, and that a Date is preferred to dateAsString. Also checks that splitUrl returns
 * the path paired with its query, or null for an empty URL.
 */
package app.ui2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class UrlBuilderTest {
    @Test
    fun queryParametersFollowTheFixedOrderAndADateWinsOverItsString() {
        val parameters = UrlBuilder.Parameters(
            cid = "9f12", page = 3, date = GregorianCalendar(2024, 0, 5).time, dateAsString = "20000101",
            version = 2, expungeVersion = "0", width = 640, ticket = "t1"
        )
        // dateAsString is ignored because date is set, and expungeVersion "0" adds nothing to the
        // URL.
        assertEquals(
            "http://h/p?cid=9f12&v=2&date=20240105&page=3&width=640&ticket=t1",
            UrlBuilder().buildUrl("http://h/p", parameters)
        )
    }

    @Test
    fun splitUrlSeparatesTheQueryAndGivesNullForNoUrl() {
        val builder = UrlBuilder()
        // Only expungeVersion is set, so the query holds just ver; with no parameters, the query
        // part is empty.
        assertEquals("path" to "?ver=5", builder.splitUrl("path", UrlBuilder.Parameters(expungeVersion = "5")))
        assertEquals("path" to "", builder.splitUrl("path", UrlBuilder.Parameters()))
        assertNull(builder.splitUrl("", UrlBuilder.Parameters(cid = "x")))
    }
}
