package services

/** Whether the current service offers the reader a trial, under the name the publications hub uses. */
typealias TrialAvailabilityRequest = app.catalog.TrialEligibilityRepository
