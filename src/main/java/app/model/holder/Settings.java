package app.model.holder;

public class Settings {
}
