package app.path.arc;

public interface ResourceLoader
    extends app.css.values.Encoder
{
}
