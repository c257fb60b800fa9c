package cards;

/**
 * A feed card about the connection, shown only while the device is online. The feeds in this
 * tree parse no such card.
 */
public abstract class ConnectivityBlock implements CardContent {
}
