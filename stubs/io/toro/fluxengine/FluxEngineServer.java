// Stand-in for TORO's Flux engine server: the Spring Boot application that hosts the web layer.
package io.toro.fluxengine;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class FluxEngineServer {

  public static void main(String[] args) {
    SpringApplication.run(FluxEngineServer.class, args);
  }
}
