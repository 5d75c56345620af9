package game4;

public class Config {
}
