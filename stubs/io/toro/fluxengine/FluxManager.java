// Stand-in for TORO's Flux engine: runs no flux states, it logs each execution and gives it a new context.
package io.toro.fluxengine;

import io.toro.fluxengine.model.Flux;
import io.toro.fluxengine.model.FluxExecutionRequest;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FluxManager {

  private static final Logger LOG = LoggerFactory.getLogger(FluxManager.class);
  private final AtomicLong lastContextId = new AtomicLong();

  public FluxContext execute(FluxExecutionRequest executionRequest, Flux flux) {
    final FluxContext context = new FluxContext(lastContextId.incrementAndGet());
    LOG.info("Flux {} executes in context {} with input {}", flux.getName(), context.getId(), flux.getInput());
    return context;
  }
}
