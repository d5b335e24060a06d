/*
 * Provider subclass whose createService takes no input and returns the Evaluation licence type on
 * every call.
 */
package app.geometry.util;

/**
 * The only service the provider hands out: the product has no licence, so every service it
 * creates reports the Evaluation licence type.
 */
final class EvaluationLicense extends ServiceProvider {

    EvaluationLicense() {
    }

    @Override
    public LicenseType createService() {
        return LicenseType.Evaluation;
    }
}
