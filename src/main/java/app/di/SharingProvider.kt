package app.di

/**
 * The sharing providers of SharingUseCaseMap are the tracking services: one enum, TrackingService.
 */
typealias SharingProvider = TrackingService
