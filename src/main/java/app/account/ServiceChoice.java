package app.account;

import java.util.List;

/**
 * The services the user may pick from in the authorization flow's chooser, with the credentials
 * to sign in with once one is picked ({@link ChoiceListener} looks the picked position up in
 * {@link #services}).
 */
public final class ServiceChoice implements DeviceAuthorizer.Marker {

  public final DeviceAuthorizer holder;
  public final String email;
  public final String password;
  public final String country;
  /** Service ids in the order the chooser lists them. */
  public final List services;

  public ServiceChoice(
      DeviceAuthorizer authorizer, String email, String password, String country, List services) {
    this.holder = authorizer;
    this.email = email;
    this.password = password;
    this.country = country;
    this.services = services;
  }
}
