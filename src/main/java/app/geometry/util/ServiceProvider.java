/*
 * Holds one lazily created ServiceProvider, an EvaluationLicense, and create asks it for a
 * LicenseType. getInstance is synchronized so that only one instance is ever built.
 */
package app.geometry.util;

public abstract class ServiceProvider {
    
    private static ServiceProvider instance;
  
    public abstract LicenseType createService();
  
    public static LicenseType create() {
        return getInstance().createService();
    }
  
    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new EvaluationLicense();
        }
         
        return instance;
    }
}
