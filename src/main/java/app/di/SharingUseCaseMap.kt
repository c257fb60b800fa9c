/*
 * Holds the ReaderLauncher for each SharingProvider. The no-argument constructor maps only the
 * default provider key, to a new BookmarkUseCase.
 */
package app.di

import kotlin.Pair
import app.di3.BookmarkUseCase
import app.di3.ReaderLauncher

class SharingUseCaseMap(
  sharingUseCase: Map<SharingProvider, ReaderLauncher>
) {
  val sharingUseCases: Map<SharingProvider, ReaderLauncher> = sharingUseCase

  constructor() : this(
      mapOf(
          Pair(SharingProvider.PressReader, BookmarkUseCase())
      )
  )
}
