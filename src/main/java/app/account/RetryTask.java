package app.account;

import io.reactivex.functions.Action;

/**
 * Retry of a failed service query: fetches the user's services again with the same user name and
 * password.
 */
public final class RetryTask implements Action {

  public final DeviceAuthorizer authorizer;
  public final String userName;
  public final String password;

  public RetryTask(DeviceAuthorizer authorizer, String userName, String password) {
    this.authorizer = authorizer;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public void run() {
    authorizer.fetchServices(userName, password);
  }
}
