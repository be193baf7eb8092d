package appupdate

/** State shared through [NavigationHelper.sharedState]; nothing is kept in it yet. */
class SharedState
