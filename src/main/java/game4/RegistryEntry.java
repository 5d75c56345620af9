package game4;

public class RegistryEntry {
}
