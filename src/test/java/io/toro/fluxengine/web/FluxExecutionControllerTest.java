/*
 * Boots the whole application with MockMvc and posts execution requests to /flux/execute, checking
 * the JSON reply, the arguments the engine receives, and the refusals. The nested test
 * configuration plays a host application that contributes two ordered input populators and a
 * request mapper, and the spied FluxManager records the calls made through it.
 */
package io.toro.fluxengine.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.toro.fluxengine.FluxManager;
import io.toro.fluxengine.model.Flux;
import io.toro.fluxengine.model.FluxExecutionRequest;
import io.toro.gloop.object.property.GloopModel;

import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class FluxExecutionControllerTest {

  @Autowired MockMvc mockMvc;
  /**
   * A spy keeps the real engine behaviour while letting tests verify its calls; Spring resets it
   * after each test, so verify sees only that test's executions.
   */
  @SpyBean FluxManager fluxManager;

  @TestConfiguration
  static class HostApplication {

    @Bean
    @Order(2)
    FluxInputPopulator greetingPopulator() {
      // Ignores the incoming model and returns a fresh one holding only the greeting, so name does
      // not reach the flux input.
      return (input, webRequest) -> {
        final GloopModel greeted = new GloopModel();
        greeted.put("greeting", "Hello " + input.get("name"));
        return greeted;
      };
    }

    /**
     * Order 1 runs this ahead of greetingPopulator, so name is filled from the query parameter
     * before the greeting reads it.
     */
    @Bean
    @Order(1)
    FluxInputPopulator namePopulator() {
      return (input, webRequest) -> {
        input.put("name", webRequest.getParameter("name"));
        return input;
      };
    }

    @Bean
    Function<FluxExecutionRequest, FluxExecutionRequest> executionRequestMapper() {
      // Replaces the request with a new one carrying only the prefixed name, so hello becomes
      // mapped hello.
      return executionRequest -> {
        final FluxExecutionRequest mapped = new FluxExecutionRequest();
        mapped.setFluxName("mapped " + executionRequest.getFluxName());
        return mapped;
      };
    }
  }

  private ResultActions execute(String body) throws Exception {
    // The name=Ada query parameter is what namePopulator reads.
    return mockMvc.perform(
        post("/flux/execute?name=Ada").contentType(MediaType.APPLICATION_JSON).content(body));
  }

  private String executeHello() throws Exception {
    return execute("{\"fluxName\":\"hello\"}")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.message").value("Flux hello is now executing"))
        .andReturn().getResponse().getContentAsString();
  }

  @Test
  void executesFluxWithNewContextEachTime() throws Exception {
    // Each execution gets its own context from the engine, so two otherwise identical calls must
    // produce different response bodies.
    assertNotEquals(executeHello(), executeHello());
  }

  @Test
  void hostPopulatorsFillInputAndMapperMapsRequest() throws Exception {
    executeHello();
    final ArgumentCaptor<FluxExecutionRequest> request = ArgumentCaptor.forClass(FluxExecutionRequest.class);
    final ArgumentCaptor<Flux> flux = ArgumentCaptor.forClass(Flux.class);
    // verify without a count demands exactly one execute call, which holds because executeHello
    // ran once in this test.
    verify(fluxManager).execute(request.capture(), flux.capture());
    assertEquals("mapped hello", request.getValue().getFluxName());
    // namePopulator sets name to Ada, then greetingPopulator builds Hello Ada and drops name,
    // leaving greeting as the only entry.
    assertEquals(Map.of("greeting", "Hello Ada"), flux.getValue().getInput());
  }

  @Test
  void refusesUnknownFluxAndMissingName() throws Exception {
    execute("{\"fluxName\":\"missing\"}").andExpect(status().isNotFound());
    // An empty body lacks fluxName, and the refusal surfaces as an exception out of perform rather
    // than as a status, with the reason in its cause.
    final Exception refused = assertThrows(Exception.class, () -> execute("{}"));
    assertEquals("fluxName is required", refused.getCause().getMessage());
  }
}
