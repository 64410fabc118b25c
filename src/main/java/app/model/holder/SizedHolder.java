package app.model.holder;

public class SizedHolder {
    public SizedHolder(int size) {
    }
}
