// Stand-in for the reader vendor's customer-service manager (a.CustServiceManager); the vendored
// code only provides it as a type.
package a;

public class CustServiceManager {
}
