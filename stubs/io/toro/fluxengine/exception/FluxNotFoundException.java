// Stand-in for TORO's Flux engine exception for a name that no flux has; answered with 404.
package io.toro.fluxengine.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class FluxNotFoundException extends Exception {

  public FluxNotFoundException(String fluxName) {
    super("No flux named " + fluxName);
  }
}
