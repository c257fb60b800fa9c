/*
 * Random number generation built on one primitive, nextBits, from which the int and long draws and
 * their ranged forms are derived, so subclasses supply only nextBits. Ranged draws take one of
 * three paths: a direct bit draw for power-of-two widths, modulo with rejection for other widths,
 * and whole-value retries when the width overflows. The Default companion forwards every call to
 * an implementation chosen once by SDK level, and it deserializes back to the same singleton.
 */
package app.random

import app.runtime.RuntimeConfig
import app.build.BuildVersion
import app.platform.PlatformRandom
import java.io.Serializable

abstract class AbstractRandom {
  abstract fun nextBits(bitCount: Int): Int

  open fun nextInt(): Int = nextBits(32)
  open fun nextInt(until: Int): Int = nextInt(0, until)
  open fun nextLong(): Long = (nextInt().toLong() shl 32) + nextInt()

  open fun nextInt(from: Int, until: Int): Int {
    require(until > from) { RangeChecks.boundsErrorMessage(from, until) }

    val diff = until - from
    // The range width does not fit in an Int: draw until a value lands inside it
    if (diff <= 0 && diff != Int.MIN_VALUE) {
      while (true) {
        val rnd = nextInt()
        if (rnd in from until until) {
          return rnd
        }
      }
    }

    // A power-of-two width, e.g. 8 (8 and -8 is 8), is covered exactly by one bit draw, so no
    // retry is needed.
    if ((diff and -diff) == diff) {
      val bitCount = RangeChecks.log2(diff)
      return from + nextBits(bitCount)
    }

    // u is a nonnegative 31-bit value. u - r + (diff - 1) drops below zero only when u lies in the
    // final incomplete block of diff values, and that block is rejected so every residue stays
    // equally likely.
    while (true) {
      val u = nextInt().ushr(1)
      val r = u % diff
      if (u - r + (diff - 1) >= 0) {
        return from + r
      }
    }
  }

  open fun nextLong(from: Long, until: Long): Long {
    require(until > from) { RangeChecks.boundsErrorMessage(from, until) }

    val diff = until - from
    if (diff > 0) {
      if ((diff and -diff) == diff) {
        val diffLo = diff.toInt()
        val diffHi = (diff ushr 32).toInt()

        val rLo: Int
        val rHi: Int
        // A nonzero low word means diff is at most 2^31, so only low bits are drawn and the high
        // word stays 0.
        if (diffLo != 0) {
          val bitCount = RangeChecks.log2(diffLo)

          rLo = nextBits(bitCount)
          rHi = 0
        }
        else if (diffHi != 1) {
          val bitCount = RangeChecks.log2(diffHi)

          rHi = nextBits(bitCount)
          rLo = nextInt()
        }
        else {
          val rnd = nextInt()

          rLo = rnd
          rHi = 0
        }

        // Zero-extends the low word so that a negative rLo still adds its full unsigned value.
        val r = (rHi.toLong() shl 32) + rLo.toUInt().toLong()
        return from + r
      }

      while (true) {
        val u = nextLong().ushr(1)
        val r = u % diff
        if (u - r + (diff - 1) >= 0) {
          return from + r
        }
      }
    }
    else {
      while (true) {
        val rnd = nextLong()
        if (rnd in from until until) {
          return rnd
        }
      }
    }
  }

  companion object Default : AbstractRandom(), Serializable {
    init {
      // Forces RuntimeConfig to be loaded before the implementation is chosen
      RuntimeConfig
    }

    // An unknown SDK level or 34 and above uses the platform generator
    private val implementation = when {
      BuildVersion.SdkIntHolder.sdkInt?.let { it >= 34 } != false -> PlatformRandom()
      else -> LegacyRandom()
    }

    override fun nextBits(bitCount: Int): Int = implementation.nextBits(bitCount)

    override fun nextInt(): Int = implementation.nextInt()
    override fun nextInt(until: Int): Int = implementation.nextInt(until)
    override fun nextInt(from: Int, until: Int): Int = implementation.nextInt(from, until)

    override fun nextLong(): Long = implementation.nextLong()
    override fun nextLong(from: Long, until: Long): Long = implementation.nextLong(from, until)

    private fun writeReplace(): Any = SerializedDefault

    private object SerializedDefault : Serializable {
      private fun readResolve(): Any = Default
    }
  }
}
