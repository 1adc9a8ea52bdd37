package dallenia;

/**
 * App-wide root component; every other component listed here sits beneath it.
 */
@Y.a_2(component = "dagger.hilt.components.SingletonComponent")
public class SingletonComponentMarker {}
